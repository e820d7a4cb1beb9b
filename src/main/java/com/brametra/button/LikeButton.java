package com.brametra.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brametra.R;

/**
 * A toggle showing its word and, when the layout gives app:icon_type, its icon in the liked or the
 * unliked colour. A click flips it and tells the OnLikeListener; a click listener set from outside
 * replaces the toggle, which makes it a plain button.
 */
public class LikeButton extends TextView implements View.OnClickListener {

    private static final int[] ICONS = {R.drawable.ic_heart, R.drawable.ic_thumb, R.drawable.ic_star};

    private Drawable icon;
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(8, 8, 8, 8);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LikeButton);
        if (array.hasValue(R.styleable.LikeButton_icon_type)) {
            IconType iconType = IconType.values()[array.getInt(R.styleable.LikeButton_icon_type, 0)];
            icon = context.getResources().getDrawable(ICONS[iconType.ordinal()]).mutate();
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        array.recycle();
        setOnClickListener(this);
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        if (icon != null) {
            int colour = getResources().getColor(liked ? R.color.liked : R.color.unliked);
            icon.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
