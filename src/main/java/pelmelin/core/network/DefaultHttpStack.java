package pelmelin.core.network;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack the app's request queue sends through: HttpURLConnection.
 */
public class DefaultHttpStack extends HurlStack {
}
