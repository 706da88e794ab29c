/*
 * Keeps the messages of one lounge, held as the items of a ListDataSource, in step with storage
 * and live events. onLoad replaces every item with the message table's rows for the id given to
 * the constructor. The add, remove, reload, status and progress methods each find one message by
 * id with a linear scan and send the notify call for the index they changed. A scan that finds no
 * match changes nothing and notifies nothing. The paused flag is set from outside and is read back
 * through isActive and isPaused.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.VideoMessage;

import java.util.List;

import pelmelin.core.list.ListDataSource;

/**
 * Messages of one lounge, loaded from the message table by lounge id. updateMessageStatus
 * assumes the items are ordered newest first.
 */
public class ChatMessageList extends ListDataSource<Message> {

    /**
     * Only onLoad sets this, and nothing here clears it, so isLoaded stays true once any load has
     * run, even one that returned no rows.
     */
    boolean loaded;

    public ChatMessageList(String loungeId) {
        super(loungeId);
    }
    
    /**
     * Maps transcode progress onto the upper half of a video's bar: percent 40 gives 50 + 20 = 70,
     * and percent 100 gives 100. A percent of -1 takes the error branch instead, which needs no
     * cast to VideoMessage.
     */
    public void updateVideoTranscodeProgress(String messageId, int percent) {
    	List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                if (percent == -1) {
                    message.setStatus(Message.STATUS_ERROR);
                } else {
                    VideoMessage videoMessage = (VideoMessage) message;
                    videoMessage.setDownloadProgress(50 + percent / 2);
                }

                notifyItemChanged(i);
                break;
            }
        }
    }
    
    /**
     * Images store the percent unchanged, while -1 marks the message failed instead of storing a
     * progress.
     */
    public void updateImageProgress(String messageId, int percent) {
        List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                if (percent == -1) {
                    message.setStatus(Message.STATUS_ERROR);
                } else {
                    ImageMessage imageMessage = (ImageMessage) message;
                    imageMessage.setDownloadProgress(percent);
                }

                notifyItemChanged(i);
                break;
            }
        }
	}
    
    /**
     * Maps this stage onto the lower half of the bar, and integer division rounds down: 40 gives
     * 20, 99 gives 49, so 50 is first reached at 100, where the transcode stage takes over.
     */
    public void updateVideoProgress(String messageId, int percent) {
    	List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                if (percent == -1) {
                    message.setStatus(Message.STATUS_ERROR);
                } else {
                    VideoMessage videoMessage = (VideoMessage) message;
                    videoMessage.setDownloadProgress(percent / 2);
                }

                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Sends a change notice for the message's index without touching the item, so the view
     * re-reads whatever the object now holds.
     */
    public void refreshMessage(String messageId) {
    	List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void reloadMessage(String messageId) {
    	List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                // The fresh row is read by the old item's lounge id and the message id, and it
                // takes the same index.
                Message newMessage = MessengerApplication.getInstance().getDataManager().getMessageTable().getMessage(message.loungeId, messageId);
                messages.set(i, newMessage);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Puts a new or changed message in its place by time, newest first. A message already in the
     * list (a media message stored before its upload and sent with the remote path) takes the new
     * status only, so that it keeps showing the local file.
     */
    public void addMessage(Message message) {
        List<Message> messages = getItems();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId().equals(message.getMessageId())) {
                messages.get(i).setStatus(message.getStatus());
                notifyItemChanged(i);
                return;
            }
        }
        // Steps past every message strictly newer than the new one, so a message with an equal
        // time goes before the existing ones. Example: times 90, 70, 50 and a new 70 give position
        // 1.
        int position = 0;
        while (position < messages.size() && messages.get(position).getTime() > message.getTime()) {
            position++;
        }
        messages.add(position, message);
        notifyItemInserted(position);
    }

    public void clearMessages() {
        List<Message> messages = getItems();
        int originalSize = messages.size();
        messages.clear();
        // Reports the old size as replaced by zero items, the same call onLoad makes with the new
        // size.
        notifyRangeReplaced(originalSize, 0);
    }

    public void removeMessage(String messageId) {
    	List<Message> messages = getItems();

        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId().equals(messageId)) {
                messages.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Raises a message's status but never lowers it, because Math.max keeps the higher of old and
     * new. An equal result leaves position at -1, so nothing is notified. Only a change up to
     * STATUS_SENT also takes receivedTime as the new time and moves the message.
     */
    public void updateMessageStatus(String messageId, int status, long receivedTime) {
        List<Message> messages = getItems();
        boolean shouldMove = false;
        int position = -1;
        // number of messages before the found one that are newer than receivedTime
        int insertPosition = 0;

        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getMessageId().equals(messageId)) {
                int old = message.getStatus();
                int highest = Math.max(status, old);

                message.setStatus(highest);
                if (old != highest) {
                    if (highest == Message.STATUS_SENT) {
                        message.setTime(receivedTime);
                        shouldMove = true;
                    }

                    position = i;
                }

                break;
            } else if (message.getTime() > receivedTime) {
                insertPosition++;
            }
        }

        if (position != -1) {
            if (shouldMove) {
                // Example, newest first: times 50, 40, 30, 20, and the message at index 3 gets
                // receivedTime 45. Only 50 is newer, so insertPosition is 1, and the message goes
                // from 3 back in at 1. insertPosition counts earlier items only, so it stays a
                // valid index after the removal.
                Message removed = messages.remove(position);
                notifyItemRemoved(position);
                messages.add(insertPosition, removed);
                notifyItemInserted(insertPosition);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void onInvalidate() {
        load();
    }

    @Override
    protected void onLoad(boolean reload) {
        List<Message> messages = getItems();
        int originalSize = messages.size();
        messages.clear();
        // Reads from the local message table by this list's id; the server is asked only through
        // onFetch.
        messages.addAll(MessengerApplication.getInstance().getDataManager().getMessageTable()
                .getMessages(getId()
                        , 100000, 0L));
        loaded = true;

        // Both notices come after the items and the loaded flag are set.
        notifyRangeReplaced(originalSize, messages.size());
        notifyLoadFinished();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onFetch() {
        // Asks the BMS client to load this lounge's chat and changes no items itself.
        MessengerApplication.getInstance().getBmsClient().loadChat(getId());
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * False by default, so a new list counts as active until setPaused(true) is called.
     */
    private boolean paused;

    /**
     * True while the chat's screen is in front: ChatFragment pauses the list when it leaves.
     */
    public boolean isActive() {
        return !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
