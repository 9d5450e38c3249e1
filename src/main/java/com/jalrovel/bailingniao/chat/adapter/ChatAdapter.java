/*
 * Supplies the rows of a list of ChatMessage items. getView inflates the given layout only for new
 * rows and caches its three views in a ViewHolder stored as the view's tag. Each call then fills
 * the cached views from the item at that position: the message text comes from joining its
 * elements through TextMessage.getString, the description line is shown or hidden, and the avatar
 * is chosen. A headUrl set after rows are drawn shows only once those rows are bound again.
 */
package com.jalrovel.bailingniao.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.chat.model.ChatMessage;
import com.jalrovel.bailingniao.chat.model.TextMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the live-room chat: the sender's avatar (the user's own head for own messages), the
 * message text, and a note such as a send failure under it.
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Used for every row. The layout must contain head_img, content_text and desc_text, or the
     * lookups give null and the setText calls throw.
     */
    private final int resource;
    /**
     * While this is null, the user's own messages also show the default drawable.
     */
    private String headUrl;

    public ChatAdapter(Context context, int resource, List<ChatMessage> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so inflating and looking up views
        // happen once per row view, not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessage item = getItem(position);
        TIMMessage message = item.getMessage();
        // The elements are copied into a list because getString takes a List. A message with zero
        // elements shows empty text.
        List<TIMElem> elems = new ArrayList<TIMElem>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        holder.contentText.setText(TextMessage.getString(elems, getContext()));
        String description = item.getDescription();
        holder.descText.setText(description);
        // Both states are set explicitly because a recycled row may still be hidden from an
        // earlier item. GONE also removes the line's space for null or "".
        holder.descText.setVisibility(description == null || description.length() == 0 ? View.GONE : View.VISIBLE);
        // Every branch sets an image, so a reused row never keeps the previous item's avatar.
        // Other senders always get the default drawable.
        if (message.isSelf() && headUrl != null) {
            ImageLoader.getInstance().displayImage(headUrl, holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.grxxtx);
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView headImage;
        TextView contentText;
        TextView descText;
    }
}
