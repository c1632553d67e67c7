/*
 * Holds the views of one comment row. inflate builds the row from the item_comment layout, finds
 * the avatar, content, date and name views once, and exposes them as fields so an adapter can fill
 * rows without repeated lookups.
 */
package com.sellefen.jixiangfang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.jixiangfang.R;

/** View binding of item_comment.xml, written by hand as no generator runs in this build. */
public final class ItemCommentBinding {

    private final LinearLayout rootView;
    public final ImageView avatarIv;
    public final TextView contentTv;
    public final TextView dateTv;
    public final TextView nameTv;

    private ItemCommentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        avatarIv = rootView.findViewById(R.id.avatar_iv);
        contentTv = rootView.findViewById(R.id.content_tv);
        dateTv = rootView.findViewById(R.id.date_tv);
        nameTv = rootView.findViewById(R.id.name_tv);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding the view by hand keeps the returned root as
        // the row itself; inflate with attach true would return the parent instead.
        View root = inflater.inflate(R.layout.item_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCommentBinding((LinearLayout) root);
    }
}
