/*
 * Base adapter for an Android ListView that shows a list of O objects in item views, with the
 * layout chosen by view type. The holder class is the subclass's first generic argument. Its
 * constructor is found once by reflection, and getView calls it the first time a row view is
 * inflated. The holder is kept in the view's tag, so a recycled view reuses it before
 * onBindViewHolder fills it. The add, remove, update and sort methods change the list and call
 * notifyDataSetChanged so the list view redraws.
 */
package com.norsarix.adapters.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norsarix.statics.ReflectionMethods;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses must give VH and O as concrete type arguments, because the constructor reads them
 * back through reflection.
 */
public abstract class AAdapterListView<VH extends AAdapterListView.ViewHolder, O> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private final boolean isKotlin;
    private final Constructor<VH> constructor;
    private final Class<O> objectClass;
    private final List<O> objectList;

    protected AAdapterListView(Builder<O> builder) {
        // Index 1 is O; index 0, used below, is VH.
        this.objectClass = ReflectionMethods.getGenericClass(this, 1);
        // Java inner view holders take the enclosing adapter as an extra first parameter
        this.constructor = builder.isKotlin ?
                ReflectionMethods.getConstructor(this, 0, View.class) :
                ReflectionMethods.getConstructor(this, 0, this.getClass(), View.class);

        this.context = builder.context;
        this.inflater = LayoutInflater.from(context);
        // The Builder already copies any list it is given, so this list belongs to the adapter.
        // Without setObjectList it starts empty.
        this.objectList = builder.objectList == null ? new ArrayList<>() : builder.objectList;
        this.isKotlin = builder.isKotlin;
    }

    @Override
    public final int getCount() {
        return objectList.size();
    }

    @Override
    public final O getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are added, removed or sorted.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getViewType(position);
        return getView(position, convertView, parent, viewType);
    }

    private View getView(int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder holder;
        // A null convertView means there is no view to recycle, so a new one is inflated with
        // attachToRoot false and gets a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(viewType), parent, false);
            holder = isKotlin ? ReflectionMethods.newInstance(constructor, convertView) :
                    ReflectionMethods.newInstance(constructor, this, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        onBindViewHolder((VH)holder, position);
        return convertView;
    }

    public final Class<O> getObjectClass() {
        return objectClass;
    }

    public final Context getContext() {
        return context;
    }

    public final List<O> getUnmodifiableList() {
        return Collections.unmodifiableList(objectList);
    }

    public final void add(O object) {
        objectList.add(object);
        notifyDataSetChanged();
    }

    public final void add(Collection<O> objects) {
        // An empty collection returns early and skips a needless redraw.
        if (objects.isEmpty()) {
            return;
        }
        objectList.addAll(objects);
        notifyDataSetChanged();
    }

    public final void remove(O object) {
        // Removes only the first element equal to object, and still notifies even when nothing
        // matched. removeAll below removes every equal element.
        objectList.remove(object);
        notifyDataSetChanged();
    }

    public final void remove(Collection<O> objects) {
        if (objects.isEmpty()) {
            return;
        }
        objectList.removeAll(objects);
        notifyDataSetChanged();
    }

    public final void update(Collection<O> objects) {
        objectList.clear();
        objectList.addAll(objects);
        notifyDataSetChanged();
    }

    public final void sort(Comparator<O> comparator) {
        Collections.sort(objectList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Default of a single view type 0; a subclass that overrides this must supply matching layouts
     * in getLayoutId.
     */
    protected int getViewType(int position) {
        return 0;
    }

    protected abstract int getLayoutId(int viewType);

    public static <O> Builder<O> builder(Context context) {
        return new Builder<>(context);
    }

    protected abstract void onBindViewHolder(VH holder, int position);

    public static abstract class ViewHolder {
        protected final View itemView;

        protected ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static final class Builder<O> {
        private final Context context;
        private boolean isKotlin;
        private List<O> objectList;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder<O> setObjectList(List<O> objectList) {
            // Copies the given list so that later changes to the caller's list do not reach the
            // adapter. A null list throws NullPointerException here.
            this.objectList = new ArrayList<>(objectList);
            return this;
        }

        public Builder<O> setKotlin(boolean kotlin) {
            isKotlin = kotlin;
            return this;
        }
    }
}
