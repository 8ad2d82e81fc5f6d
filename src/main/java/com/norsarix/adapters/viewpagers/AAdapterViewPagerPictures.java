package com.norsarix.adapters.viewpagers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Общий адаптер контейнера {@link androidx.viewpager.widget.ViewPager}
 *
 * @param <Picture> - класс изображения
 */
public abstract class AAdapterViewPagerPictures<Picture> extends AAdapterViewPagerPicture {
    /**
     * Список ресурсов
     */
    private final List<Picture> pictureList;

    /**
     * Конструктор
     *
     * @param context     контекст
     * @param pictureList список изображений
     */
    public AAdapterViewPagerPictures(@NonNull final Context context, @NonNull final List<Picture> pictureList) {
        super(context);
        // The list is kept by reference, so changes to it appear after notifyDataSetChanged.
        this.pictureList = pictureList;
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // The cast throws ClassCastException unless the layout's root is an ImageView.
        final ImageView view = (ImageView) super.instantiateItem(container, position);

        // The image is loaded after the view is added to the container.
        fetchImage(view, pictureList.get(position));

        return view;
    }

    /**
     * Функция для загрузки картинки в задданный View
     *
     * @param view    - подготовленная view
     * @param picture - картинка предназначенная для загрузки
     */
    protected abstract void fetchImage(@NonNull ImageView view, @NonNull final Picture picture);

    @Override
    public final int getCount() {
        return pictureList.size();
    }
}
