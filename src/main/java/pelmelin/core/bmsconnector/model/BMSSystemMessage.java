package pelmelin.core.bmsconnector.model;

/**
 * A notice from the server about the connection itself.
 */
public class BMSSystemMessage {

    private final String content;

    public BMSSystemMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
