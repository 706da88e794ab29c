/*
 * A list of one lounge's media that holds only local files. It is rebuilt from the message table
 * every time the warehouse sets its loading state. There is no paging: fetching, cancelling and
 * destroying do nothing. Each rebuild reports the old and new item counts and then signals a
 * reset, so listeners such as the pager adapter reload their content.
 */
package com.selvevik.raven.media3;

import android.net.Uri;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.modelprofile.ImageItem;
import com.selvevik.raven.media2.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;

public class ImageItemList extends BaseWarehouse {
    private List<ImageItem> items;
    private String loungeId;

    public ImageItemList(String loungeId) {
        this.loungeId = loungeId;
        this.items = new ArrayList<>();
    }

    @Override
    protected void fetchPage() {
        // do nothing
    }

    @Override
    protected void setLoading(boolean loading) {
        ImageMessage tempImage;
        // The count is taken before clearing, so updateItemCount gets the before and after sizes,
        // for example 5 then 3.
        int oldCount = getItemCount();
        items.clear();
        for (Message msg : MessengerApplication.getInstance().getDataManager().getMessageTable().getTypedMessages(loungeId)){
            // getTypedMessages reads only types 1 and 4, both ImageMessages, so the cast holds.
            tempImage = (ImageMessage) msg;
            // Messages whose path is an http URI are left out, so only locally stored media
            // appear.
            if(!AppInfoUtils.isHttpUri(tempImage.getPath())) {
                // Videos use the thumbnail path as their thumb. Other types use the path for both.
                if (tempImage.getType() == Message.MESSAGE_TYPE_VIDEO) {
                    items.add(new ImageItem(tempImage.getPath(), Uri.parse(tempImage.getThumbnailPath()), msg.getMessageType()));
                } else items.add(new ImageItem(tempImage.getPath(), tempImage.getPath(), msg.getMessageType()));
            }
        }
        updateItemCount(oldCount, getItemCount());
        notifyReset();
    }

    @Override
    protected void destroy() {
        // do nothing
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public boolean isBusy() {
        return !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageItem getImage(int position) {
        // Throws IndexOutOfBoundsException outside 0..getItemCount()-1.
        return items.get(position);
    }

    @Override
    protected void cancelLoading() {

    }
}
