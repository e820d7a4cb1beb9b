/*
 * Checks a LikeButton inflated from the status page layout: clicks toggle its state, recolour the
 * top icon and call the listener, while setLiked changes only the state and colour.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.brametra.button.LikeButton;
import com.brametra.button.OnLikeListener;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LikeButtonTest extends AppTest {

    @Test
    public void clickTogglesAndTellsTheListenerWhileSetLikedOnlySetsTheState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_status, null);
        LikeButton like = page.findViewById(R.id.btnLike);
        final StringBuilder calls = new StringBuilder();
        like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                calls.append("liked ");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                calls.append("unLiked ");
            }
        });
        // Index 1 of the compound drawables is the top one, where an icon_type icon goes.
        Drawable icon = like.getCompoundDrawables()[1];
        like.performClick();
        Object likedColour = icon.getColorFilter();
        like.performClick();
        assertEquals("liked unLiked ", calls.toString());
        assertNotEquals(likedColour, icon.getColorFilter());

        // setLiked(true) brings back the liked colour without a listener call, so the next click
        // unlikes and adds a third unLiked.
        like.setLiked(true);
        assertEquals(likedColour, icon.getColorFilter());
        like.performClick();
        assertEquals("liked unLiked unLiked ", calls.toString());

        LikeButton copy = page.findViewById(R.id.btnCopy);
        assertEquals("Copy", copy.getText().toString());
        // btnCopy has text but no icon_type, so it has no top icon.
        assertNull(copy.getCompoundDrawables()[1]);
    }
}
