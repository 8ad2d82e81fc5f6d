/*
 * Each page is a freshly inflated view added to the container, and that view itself is the page
 * key, so isViewFromObject compares by equals and destroyItem removes it. Because getItemPosition
 * always returns POSITION_NONE, notifyDataSetChanged makes ViewPager destroy and rebuild every
 * page.
 */
package com.norsarix.adapters.viewpagers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norsarix.adapters.R;

/**
 * Базовый класс для слайдера. Слайдер всегда обновляется перерисовыванием всех текущих view
 */
abstract class AAdapterViewPagerPicture extends PagerAdapter {

    private final Context context;

    AAdapterViewPagerPicture(final Context context) {
        this.context = context;
    }

    /**
     * Геттер для ResourceId для изображения Layout-а
     *
     * @return layoutId
     */
    @LayoutRes
    protected int getLayoutId() {
        // AAdapterViewPagerPictures casts the inflated root to ImageView, so an override used
        // there must have an ImageView root.
        return R.layout.item_viewpager_picture;
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final View view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        // The view is inflated with attachToRoot false, then added here, because the page must be
        // a child of the container.
        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView(((View) object));
    }

    @Override
    public final boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view.equals(object);
    }

    protected final Context getContext() {
        return context;
    }

    @Override
    public final int getItemPosition(@NonNull final Object object) {
        return POSITION_NONE;
    }
}
