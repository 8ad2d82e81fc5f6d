/*
 * Shows exactly one page with the given drawable: the constructor wraps the id in a one-item list,
 * so getCount is 1.
 */
package com.norsarix.adapters.viewpagers;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Адаптер для создания пустого списка
 */
public final class AdapterViewPagerPictureEmpty extends AAdapterViewPagerPictures<Integer> {
    public AdapterViewPagerPictureEmpty(@NonNull final Context context, @DrawableRes final int drawableId) {
        super(context, Collections.singletonList(drawableId));
    }

    @Override
    protected void fetchImage(@NonNull final ImageView view, @NonNull final Integer picture) {
        // The boxed Integer is unboxed to the drawable resource id for the page's ImageView.
        view.setImageResource(picture);
    }
}
