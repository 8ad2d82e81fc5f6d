package com.norsarix.adapters.recyclerviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Базовый адаптер RecyclerView. Для оптимального использования необходимо:
 * 1. Переопределить функцию изменения объекта.
 * 2. Использовать геттер для получения объекта
 * 3. Использовать функции изменения объекта
 *
 * @param <VH> - ViewHolder для отображения строки
 * @param <O>  класс описывающий данные для строки
 */
public abstract class AAdapterRecyclerView<VH extends RecyclerView.ViewHolder, O> extends RecyclerView.Adapter<VH> {

    /**
     * Класс объектов представления
     */
    private final Class<O> objectClass;
    /**
     * Контекст
     */
    private final Context context;
    /**
     * Обработчик создания Holder-объекта
     */
    private final IViewHolderFactory<VH> viewHolderFactory;
    /**
     * Интерфейс для обработки события по нажатию на строку
     */
    private final IClickItemListener<O> clickItemListener;
    /**
     * Интерфейс для обработки события по нажатию на строку
     */
    private final IClickItemIdListener clickItemIdListener;
    /**
     * Интерфейс для пагинации
     */
    private final IPaginationListener paginationListener;
    /**
     * Хранилище объектов для отображения
     */
    private final List<O> objectList;
    /**
     * LayoutInflater для создания Holder-а
     */
    private final LayoutInflater inflater;
    /**
     * Скачивается ли следующая страница
     */
    private boolean isDownloadPage;
    /**
     * Скачана ли вся таблица
     */
    private boolean isDownloadAll;

    /**
     * Конструктор
     *
     * @param builder Builder
     */
    protected AAdapterRecyclerView(final Builder<VH, O> builder) {
        // The context is used at once to build the inflater below, and later through getContext().
        context = builder.context;

        if (builder.viewHolderFactory == null) {
            throw new IllegalArgumentException("Отсутствует viewHolderFactory");
        }
        viewHolderFactory = builder.viewHolderFactory;

        if (builder.objectClass == null) {
            throw new IllegalArgumentException("Отсутствует objectClass");
        }
        objectClass = builder.objectClass;

        inflater = LayoutInflater.from(context);

        // The builder already copies a given list, so this list always belongs to the adapter.
        // Later changes to the caller's list do not reach it. With no list set, the adapter starts
        // empty.
        objectList = builder.objectList == null ? new ArrayList<>() : builder.objectList;
        clickItemListener = builder.clickItemListener;
        clickItemIdListener = builder.clickItemIdListener;
        paginationListener = builder.paginationListener;

        // RecyclerView allows this only before observers are registered, which is why it is called
        // in the constructor rather than later.
        setHasStableIds(builder.hasStableIds);
    }

    /**
     * Функция для получения layoutId строки
     *
     * @param viewType - тип элемента
     * @return - layoutId
     */
    protected abstract int getLayoutId(int viewType);

    @Override
    public final VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params while
        // leaving RecyclerView to attach the row itself.
        final View view = inflater.inflate(getLayoutId(viewType), parent, false);
        final VH holder = viewHolderFactory.create(view);
        // With no listener, no click handler is set, so the row stays only as clickable as its
        // layout makes it.
        if (clickItemListener == null && clickItemIdListener == null) {
            return holder;
        }
        view.setOnClickListener(clickedView -> {
            // The position is read at click time, not at bind time, because rows shift after add,
            // remove and move. It is NO_POSITION while the row is being removed or a full rebind
            // is pending.
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (clickItemListener != null) {
                // get() is overridable, so a filtering subclass hands over the item from the
                // filtered list.
                clickItemListener.onClickItem(get(position));
            }

            if (clickItemIdListener != null) {
                // This is NO_ID when the item does not implement IItemId.
                clickItemIdListener.onClickItemId(getItemId(position));
            }
        });
        return holder;
    }

    @Override
    public final long getItemId(final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_ID;
        }

        final O o = get(position);
        // Items that do not implement IItemId all report NO_ID.
        if (o instanceof IItemId) {
            return ((IItemId) o).getItemId();
        }

        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public final void onViewAttachedToWindow(final VH holder) {
        super.onViewAttachedToWindow(holder);

        // Only one page request is made at a time. isDownloadPage stays true until the caller
        // resets it, and isDownloadAll stops requests entirely.
        if (paginationListener == null || isDownloadPage || isDownloadAll) {
            return;
        }

        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // This counts the stored list, not getItemCount(), so the offset is the number of items
        // already held.
        final int itemCount = objectList.size();
        final int threshold = paginationListener.getPaginationThreshold();
        // This is the number of rows after this one. With 20 items and a threshold of 5, position
        // 14 triggers (20-14-1=5), while position 13 does not (6 > 5).
        if ((itemCount - position - 1) > threshold) {
            return;
        }

        // The flag is set before the callback, so a row attached during the request does not fire
        // it again.
        isDownloadPage = true;
        paginationListener.downloadNextPage(itemCount);
    }

    /**
     * Получение объекта
     *
     * @param position - позиция объекта
     * @return - объект
     */
    public O get(final int position) {
        return objectList.get(position);
    }

    /**
     * Геттер - класс объекта
     *
     * @return - класс объекта
     */
    public final Class<O> getObjectClass() {
        return objectClass;
    }

    /**
     * Геттер - контекст
     *
     * @return - контекст
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Геттер - список объектов
     *
     * @return - неизменяемый список объектов
     */
    public final List<O> getUnmodifiableList() {
        // This is a read-only view, so it reflects later changes to the list.
        return Collections.unmodifiableList(objectList);
    }

    /**
     * Добавление объекта в список объектов
     *
     * @param o - объект
     */
    public final void add(final O o) {
        objectList.add(o);
        notifyItemInserted(objectList.size() - 1);
    }

    /**
     * Добавление объектов в список объектов
     *
     * @param objects - объекты
     */
    public final void add(final Collection<O> objects) {
        // Each item is inserted and notified one by one at the end of the list.
        if (objects.isEmpty()) {
            return;
        }

        for (final O o : objects) {
            add(o);
        }
    }

    /**
     * Удаление объекта в списка объектов
     *
     * @param o - объект
     */
    public final void remove(final O o) {
        // Only the first equal item is removed. An item that is not found gives -1, which the
        // range check ignores.
        remove(objectList.indexOf(o));
    }

    /**
     * Удаление объекта по позиции
     *
     * @param position - позиция данных объекта
     */
    public final void remove(final int position) {
        final int size = objectList.size();
        // A position out of range, including NO_POSITION, is silently ignored.
        if (position < 0 || position >= size) {
            return;
        }

        objectList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Удаление объектов в списка объектов
     *
     * @param objects - объекты
     */
    public final void remove(final Collection<O> objects) {
        if (objects.isEmpty()) {
            return;
        }

        for (final O o : objects) {
            remove(o);
        }
    }

    /**
     * Перемещение объекта из позиции from в позицию into
     *
     * @param from - позиция объекта - перемещаемого объекта
     * @param into - позиция объекта - на который перемещают
     * @return true если перемещение прошло
     */
    public final boolean move(final O from, final O into) {
        // Each item is looked up by equals and its first match is used. A missing item gives -1,
        // and the method returns false.
        return move(objectList.indexOf(from), objectList.indexOf(into));
    }

    /**
     * Перемещение объекта из позиции from в позицию into
     *
     * @param from - позиция объекта - перемещаемого объекта
     * @param into - позиция объекта - на который перемещают
     * @return true если перемещение прошло
     */
    public final boolean move(final int from, final int into) {
        // Any index out of range returns false and sends no notification.
        if (from < 0) {
            return false;
        }

        if (from >= objectList.size()) {
            return false;
        }

        if (into < 0) {
            return false;
        }

        if (into >= objectList.size()) {
            return false;
        }

        // Adjacent swaps shift the items in between, the same as removing at from and inserting at
        // into. For example, from=1 and into=4 on [A,B,C,D,E] gives [A,C,D,E,B], which matches
        // notifyItemMoved.
        if (from < into) {
            for (int i = from; i < into; i++) {
                Collections.swap(objectList, i, i + 1);
            }
        } else {
            for (int i = from; i > into; i--) {
                Collections.swap(objectList, i, i - 1);
            }
        }

        notifyItemMoved(from, into);
        return true;
    }

    /**
     * Обновление объектов
     *
     * @param objects - обновлённые данные объектов
     */
    public final void update(final Collection<O> objects) {
        // The contents are replaced and the caller's collection is not kept. With no diffing,
        // every row is rebound.
        objectList.clear();
        objectList.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Сортировка объектов
     *
     * @param comparator - компоратор объектов
     */
    public final void sort(final Comparator<O> comparator) {
        // Collections.sort is stable, so equal items keep their order. Since any row may have
        // moved, the whole list is redrawn.
        Collections.sort(objectList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Установка флага скачивания следующей страницы
     *
     * @param isDownloadPage - флаг
     */
    public void setDownloadPage(final boolean isDownloadPage) {
        // The caller must reset this to false once a page has arrived, otherwise no further pages
        // are requested.
        this.isDownloadPage = isDownloadPage;
    }

    /**
     * Установка флага окончания скачивания всей таблицы
     *
     * @param isDownloadAll - флаг
     */
    public void setDownloadAll(final boolean isDownloadAll) {
        // True stops pagination requests until it is reset.
        this.isDownloadAll = isDownloadAll;
    }

    /**
     * Создание builder-а для адаптера
     *
     * @param context контекст
     * @param <VH> - ViewHolder для отображения строки
     * @param <O>  класс описывающий данные для строки
     * @return builder-а
     */
    public static <VH extends RecyclerView.ViewHolder, O> Builder<VH, O> builder(final Context context) {
        return new Builder<>(context);
    }

    /**
     * Builder адаптера
     *
     * @param <VH> - ViewHolder для отображения строки
     * @param <O>  класс описывающий данные для строки
     */
    public static final class Builder<VH extends RecyclerView.ViewHolder, O> {
        private final Context context;

        private IViewHolderFactory<VH> viewHolderFactory;

        private Class<O> objectClass;

        private List<O> objectList;
        private IClickItemListener<O> clickItemListener;
        private IClickItemIdListener clickItemIdListener;
        private IPaginationListener paginationListener;
        private boolean hasStableIds;

        private Builder(final Context context) {
            this.context = context;
        }

        /**
         * Установка обработчика создания Holder
         *
         * @param viewHolderFactory обработчик
         * @return this
         */
        public Builder<VH, O> setViewHolderFactory(final IViewHolderFactory<VH> viewHolderFactory) {
            this.viewHolderFactory = viewHolderFactory;
            return this;
        }

        /**
         * Установка класса объектов
         *
         * @param objectClass класс объектов
         * @return this
         */
        public Builder<VH, O> setObjectClass(final Class<O> objectClass) {
            this.objectClass = objectClass;
            return this;
        }

        /**
         * Установка списка объектов
         *
         * @param objectList список объектов
         * @return this
         */
        public Builder<VH, O> setObjectList(final List<O> objectList) {
            // The list is copied. Passing null throws NullPointerException, so leave it unset to
            // start empty.
            this.objectList = new ArrayList<>(objectList);
            return this;
        }

        /**
         * Установка обработчика нажатия на строку
         *
         * @param clickItemListener обработчик нажатия
         * @return this
         */
        public Builder<VH, O> setClickItemListener(final IClickItemListener<O> clickItemListener) {
            this.clickItemListener = clickItemListener;
            return this;
        }

        /**
         * Установка обработчика нажатия на строку с передачей идентификатора
         *
         * @param clickItemIdListener обработчик нажатия
         * @return this
         */
        public Builder<VH, O> setClickItemIdListener(final IClickItemIdListener clickItemIdListener) {
            this.clickItemIdListener = clickItemIdListener;
            return this;
        }

        /**
         * Установка обработчика пагинации
         *
         * @param paginationListener обработчик пагинации
         * @return this
         */
        public Builder<VH, O> setPaginationListener(final IPaginationListener paginationListener) {
            this.paginationListener = paginationListener;
            return this;
        }

        /**
         * Установка стабильности идентификатора объектов
         *
         * @param hasStableIds стабильный ли идентификатор
         * @return this
         */
        public Builder<VH, O> setHasStableIds(final boolean hasStableIds) {
            this.hasStableIds = hasStableIds;
            return this;
        }
    }
}
