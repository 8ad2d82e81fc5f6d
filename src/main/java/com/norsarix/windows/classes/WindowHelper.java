package com.norsarix.windows.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norsarix.back.BackManagerActivity;
import com.norsarix.back.BackManagerFragment;
import com.norsarix.back.Box;
import com.norsarix.windows.R;
import com.norsarix.windows.util.boxes.viewactions.BoxActivityActionA;
import com.norsarix.windows.util.interfaces.WindowListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Wraps one WindowListener and routes view lookups, click handling, launch extras, navigation and
 * private file storage through it. As a Parcelable it carries only that listener.
 */
@SuppressWarnings("unused")
public final class WindowHelper implements Parcelable {
	public static final Creator<WindowHelper> CREATOR = new Creator<WindowHelper>() {
		@Override
		public WindowHelper createFromParcel(final Parcel in) {
			return new WindowHelper(in);
		}

		@Override
		public WindowHelper[] newArray(final int size) {
			return new WindowHelper[size];
		}
	};
	
	/**
	 * Интерфейс главного окна.<br>
	 * Главное окно это всегда {@link Activity}.
	 */
	private final WindowListener windowListener;
	
	WindowHelper(final WindowListener windowListener) {
		this.windowListener = windowListener;
	}
	
	private WindowHelper(final Parcel input) {
		// Reads back the single parcelable written by writeToParcel. A parcel holding null fails
		// here with NullPointerException instead of leaving a helper without a listener.
		windowListener = Objects.requireNonNull(input.readParcelable(WindowListener.class.getClassLoader()));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The listener is the only state. Any field added later must be written here and read in
		// the constructor in the same order.
		dest.writeParcelable(windowListener, flags);
	}
	
	/**
	 * Получить интерфейс главного окна.<br>
	 * Главное окно это всегда {@link Activity}
	 *
	 * @return Интерфейс главного окна
	 */
	public WindowListener getWindowListener() {
		return windowListener;
	}
	
	/**
	 * Назначает слушателя кликов по вью, найденной по коду.
	 * Сам назначает, без автоматических преобразований по приведению типов.
	 *
	 * @param id Код найденного на экране вью
	 */
	public void setOnClickListener(@IdRes final int id) {
		// The listener itself receives the click, so every view registered here shares one handler
		// that has to tell views apart by the view it gets.
		findViewById(id).setOnClickListener(windowListener);
	}
	
	/**
	 * Устанавливает вью состояние невидимое и вне разметки.
	 * <p/>
	 * Просто устанавливает состояние без последующих действий и преобразований по приведению типов.
	 *
	 * @param id Код найденного на экране вью
	 */
	public void setGoneViewById(@IdRes final int id) {
		findViewById(id).setVisibility(View.GONE);
	}
	
	/**
	 * Устанавливает вью состояние видимое.
	 * <p/>
	 * Просто устанавливает состояние без последующих действий и преобразований по приведению типов.
	 *
	 * @param id Код найденного на экране вью
	 */
	public void setVisibleViewById(@IdRes final int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Устанавливает вью состояние невидимое но в разметке.
	 * <p/>
	 * Просто устанавливает состояние без последующих действий и преобразований по приведению типов.
	 *
	 * @param id Код найденного на экране вью
	 */
	public void setInVisibleViewById(@IdRes final int id) {
		findViewById(id).setVisibility(View.INVISIBLE);
	}
	
	public void setText(@IdRes final int id, @Nullable final CharSequence text) {
		// Throws ClassCastException if the view with this id is not a TextView.
		findViewById(id, TextView.class).setText(text);
	}
	
	public void setText(@IdRes final int id, @StringRes final int stringRes) {
		findViewById(id, TextView.class).setText(stringRes);
	}
	
	/**
	 * Кастует найденный View в класс type.
	 *
	 * @param id   Код найденного на экране вью
	 * @param type Класс, если указанный тип не соответствует тому который найден, то
	 *             будет {@link ClassCastException}
	 * @param <T>  Тип, наследник {@link View}
	 *
	 * @return Найденный вью, приведенный к указанному типу
	 */
	public <T extends View> T findViewById(@IdRes final int id, final Class<T> type) {
		// Class.cast returns null unchanged, so a lookup that yields null comes back as null
		// rather than as an exception.
		return type.cast(findViewById(id));
	}
	
	/**
	 * Возвращает найденный View.
	 *
	 * @param id Код найденного на экране вью
	 * @param <T>  Тип, наследник {@link View}
	 *
	 * @return Найденный view без приведения типов
	 */
	public <T extends View> T findViewById(@IdRes final int id) {
		// T is inferred from the call site and never checked here. A wrong target type fails with
		// ClassCastException where the result is assigned.
		return windowListener.findViewById(id);
	}
	
	/**
	 * Casts object in tag of a view to a specified type
	 *
	 * @param view Find a view that you want for search a tag
	 * @param type Cast type
	 * @param <T>  the type of tag
	 *
	 * @return This tag
	 */
	@Nullable
	public <T> T getTag(@NonNull final View view, final Class<T> type) {
		// Class.cast passes null through, so a view without a tag yields null. A tag of another
		// type throws ClassCastException.
		return type.cast(getTag(view));
	}
	
	/**
	 * get object in tag of a view
	 *
	 * @param view Find a view that you want for search a tag
	 * @param <T>  The type of tag
	 *
	 * @return This tag
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T getTag(@NonNull final View view) {
		// Unchecked, like the view lookup: a mismatch surfaces at the caller.
		return (T) view.getTag();
	}
	
	/**
	 * Получить владельца интерфейса, т.е. Activity.
	 *
	 * @return Владелец интерфейса, т.е. Activity.
	 */
	public AActivity getActivity() {
		return windowListener.getAActivity();
	}

	/**
	 * Получить хэлпер окна, управляющую интерфейсом.
	 *
	 * @return Хэлпер окна, управляющую интерфейсом
	 */
	public WindowHelper getWindowHelperActivity() {
		return getActivity().getWindowHelper();
	}
	
	/**
	 * Создание, запуск дочернего Activity
	 *
	 * @param box Контейнер, содержащий всю информацию
	 */
	public void startActivity(final Box box) {
		final AActivity activity = getActivity();
		// The Box's extras become the new activity's extras.
		final Intent intent = new Intent(activity, box.getActivity());
		intent.putExtras(box.getBundle());
		// Уничтожаем все старые ресурсы
		activity.onDestroyBeforeOnCreate();
		// The current activity is finished, so it does not stay in the system task. Going back is
		// replayed through BackManagerActivity instead.
		activity.finish();
		activity.startActivity(intent);
		// overridePendingTransition has to come after startActivity and finish to apply to this
		// switch. Going back uses in_back/out_back and going forward uses in_next/out_next.
		// isReverseAnimation swaps the pair. Without the override flag for that direction, the
		// default transition stays.
		if (box.isBack()) {
			if (box.isOverrideAnimationBackward()) {
				if (box.isReverseAnimation()) {
					activity.overridePendingTransition(R.anim.in_next, R.anim.out_next);
				} else {
					activity.overridePendingTransition(R.anim.in_back, R.anim.out_back);
				}
			}
		} else {
			if (box.isOverrideAnimationForward()) {
				if (box.isReverseAnimation()) {
					activity.overridePendingTransition(R.anim.in_back, R.anim.out_back);
				} else {
					activity.overridePendingTransition(R.anim.in_next, R.anim.out_next);
				}
			}
		}
		// Только если установлен в true, будет очищена стек
		if (box.isFirst()) {
			BackManagerActivity.getInstance().clear();
		}
		// Fragment не нужен
		BackManagerFragment.getInstance().clear();
		// The box is recorded with its back flag set to false. startActivityBack sets it to true
		// when replaying.
		BackManagerActivity.getInstance().add(box.setBack(false));
	}
	
	public void startActivityBack() {
		// null means the stack has nothing to return to, and then nothing happens.
		final Box box = BackManagerActivity.getInstance().back();
		if (box != null) {
			// With the back flag set, the backward animation is chosen and the box is recorded
			// again through startActivity.
			startActivity(box.setBack(true));
		}
	}
	
	/**
	 * Создание, запуск дочернего действия, поддержка {@link BoxActivityActionA}
	 *
	 * @param action Контейнер данных, собственно содержащий действие
	 */
	public void startActivity(final BoxActivityActionA action) {
		// Boxes built from an empty value carry the error flag and are dropped without any
		// feedback.
		if (!action.isError()) {
			final AActivity activity = getActivity();
			Intent intent = null;
			// A switch on a String needs a non-null action. Each shown subclass passes an Intent
			// constant. Any other action leaves intent null, and nothing is started.
			switch (action.getAction()) {
				// Start WEB for url
				case Intent.ACTION_VIEW:
					//open web page
					intent = new Intent(action.getAction(), Uri.parse(action.getValue()));
					// NEW_TASK opens the target outside this app's task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				// Start Dialing
				case Intent.ACTION_DIAL:
					// The value is the bare number, e.g. "5551234" becomes the URI "tel:5551234".
					// ACTION_DIAL only fills in the dialer; it does not place the call.
					intent = new Intent(action.getAction(), Uri.parse("tel:".concat(action.getValue())));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				// Send mail to somebody
				case Intent.ACTION_SEND:
					// getBoxAAMail is non-null only for BoxMail, the only shown box with
					// ACTION_SEND. EXTRA_EMAIL expects a String array even for one recipient. The
					// message/rfc822 type limits the choice to mail apps, and the chooser is
					// titled with R.string.mail_dialog.
					final Intent emailIntent = new Intent(action.getAction());
					//Set need E-Mails
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{action.getBoxAAMail().getWhom()});
					//subject
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, action.getBoxAAMail().getTheme());
					//text
					emailIntent.putExtra(Intent.EXTRA_TEXT, action.getBoxAAMail().getMessage());
					//set the type
					emailIntent.setType("message/rfc822");
					//to be sure the right chooser is created
					intent = Intent.createChooser(emailIntent, activity.getString(R.string.mail_dialog));
					break;
			}
			if (intent != null) {
				activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * Создание, запуск дочернего фрагмента
	 *
	 * @param box Контейнер, содержащий всю информацию
	 */
	public Fragment startFragment(final Box box) {
		Fragment fragment;
		try {
			// Class.newInstance needs an accessible no-argument constructor. Failures are rethrown
			// as an unchecked RuntimeException.
			fragment = box.getFragment().newInstance();
		} catch (IllegalAccessException | InstantiationException exception) {
			throw new RuntimeException(exception);
		}
		// Arguments are attached in both branches, so adapter fragments get the same Bundle.
		fragment.setArguments(box.getBundle());
		// Если фрагмент не для адаптера, то заменяем его в контейнере
		if (!box.isFragmentAdapter()) {
			// Уничтожаем все старые ресурсы
			windowListener.onDestroyBeforeOnCreate();
			// Меняем фрагмент
			final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			// Animations must be set before replace() for the transaction to use them. The pair
			// choice matches startActivity(Box).
			if (box.isBack()) {
				if (box.isOverrideAnimationBackward()) {
					if (box.isReverseAnimation()) {
						ft.setCustomAnimations(R.anim.in_next, R.anim.out_next);
					} else {
						ft.setCustomAnimations(R.anim.in_back, R.anim.out_back);
					}
				}
			} else {
				if (box.isOverrideAnimationForward()) {
					if (box.isReverseAnimation()) {
						ft.setCustomAnimations(R.anim.in_back, R.anim.out_back);
					} else {
						ft.setCustomAnimations(R.anim.in_next, R.anim.out_next);
					}
				}
			}
			// Replaces whatever fragment currently sits in the container.
			ft.replace(box.getContainerId(), fragment);
			// commit() is asynchronous, so the fragment is not attached yet when this method
			// returns. After the activity state is saved, it throws IllegalStateException.
			ft.commit();
			// Только если установлен в true, будет очищена стек
			if (box.isFirst()) {
				// Only the fragment stack is reset; the activity stack is left as is.
				BackManagerFragment.getInstance().clear();
			}
			BackManagerFragment.getInstance().add(box.setBack(false));
		}
		// For an adapter box, the fragment is only created and returned, with no transaction, no
		// cleanup call and no back stack entry.
		return fragment;
	}
	
	public void startFragmentBack() {
		// null means there is no recorded fragment to return to.
		final Box box = BackManagerFragment.getInstance().back();
		if (box != null) {
			startFragment(box.setBack(true));
		}
	}
	
	public void startActivityForResult(final Intent intent, final int requestCode) {
		// Same as the three-argument form with no options.
		startActivityForResult(intent, requestCode, null);
	}
	
	public void startActivityForResult(final Intent intent, final int requestCode, @Nullable final Bundle options) {
		windowListener.startActivityForResult(intent, requestCode, options);
	}
	
	/**
	 * Находит Boolean-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "логического" типа, то ошибки приведения нет просто возвращается {@code defaultValue}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return Boolean-параметр.
	 */
	public boolean getBoolean(@NonNull final Enum keySource, final boolean defaultValue) {
		// Keys are enum constant names. The sender must put values under the same name(), and
		// renaming a constant breaks the pairing. Constants with the same name in different enums
		// share one key.
		final Bundle bundle = windowListener.getBundle();
		if (bundle == null) {
			return defaultValue;
		}
		return bundle.getBoolean(keySource.name(), defaultValue);
	}
	
	/**
	 * Находит int-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "целого" типа, то ошибки приведения нет просто возвращается {@code defaultValue}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return int-параметр.
	 */
	public int getInt(@NonNull final Enum keySource, final int defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if (bundle == null) {
			return defaultValue;
		}
		return bundle.getInt(keySource.name(), defaultValue);
	}
	
	/**
	 * Находит long-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "длинного" типа, то ошибки приведения нет просто возвращается {@code defaultValue}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return long-параметр.
	 */
	public long getLong(@NonNull final Enum keySource, final long defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if (bundle == null) {
			return defaultValue;
		}
		return bundle.getLong(keySource.name(), defaultValue);
	}
	
	/**
	 * Находит Double-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "вещественного" типа, то ошибки приведения нет просто возвращается {@code defaultValue}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return Double-параметр.
	 */
	public double getDouble(@NonNull final Enum keySource, final double defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if (bundle == null) {
			return defaultValue;
		}
		return bundle.getDouble(keySource.name(), defaultValue);
	}
	
	/**
	 * Находит String-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "строкового" типа, то ошибки приведения нет просто возвращается {@code defaultValue}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return String-параметр.
	 */
	public String getString(@NonNull final Enum keySource, final String defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if (bundle == null) {
			return defaultValue;
		}
		// Bundle.getString also returns defaultValue when the key maps to null.
		return bundle.getString(keySource.name(), defaultValue);
	}
	
	/**
	 * Находит Serializable-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "сериализуемого" типа, то ошибки приведения нет просто возвращается {@code null}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return Serializable-параметр.
	 */
	@SuppressWarnings("unchecked")
	public <V extends Serializable> V getSerializable(@NonNull final Enum keySource, final V defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		// containsKey is needed because the one-argument getSerializable has no default. Without
		// it, an absent key would give null instead of defaultValue. A key that maps to null still
		// returns null.
		if ((bundle == null) || !bundle.containsKey(keySource.name())) {
			return defaultValue;
		}
		// The cast is unchecked, so a value of another Serializable type fails only where the
		// caller assigns it.
		return (V) bundle.getSerializable(keySource.name());
	}
	
	@NonNull
	@SuppressWarnings("unchecked")
	public <V extends Serializable> List<V> getSerializableList(@NonNull final Enum keySource) {
		// The value must be stored as an array; any other Serializable fails here with
		// ClassCastException. Elements are cast without any check.
		final Object[] array = getSerializable(keySource, null);
		if (array == null) {
			// The empty list is immutable, while a found array gives a mutable ArrayList, so
			// callers must not rely on adding to the result.
			return Collections.emptyList();
		} else {
			final List<V> list = new ArrayList<>(array.length);
			for (final Object item : array) {
				list.add((V) item);
			}
			return list;
		}
	}
	
	/**
	 * Находит Parcelable-параметр, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "таскаемого" типа, то ошибки приведения нет просто возвращается {@code null}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return Parcelable-параметр.
	 */
	@Nullable
	public <V extends Parcelable> V getParcelable(@NonNull final Enum keySource, final V defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		// As in getSerializable, an absent key returns defaultValue, while a key that maps to null
		// returns null.
		if ((bundle == null) || !bundle.containsKey(keySource.name())) {
			return defaultValue;
		}
		return bundle.getParcelable(keySource.name());
	}
	
	/**
	 * Находит Parcelable-списка, переданный {@link #startActivity(Box)}.<br>
	 * Находит с помощью пары ключ-значение, ключ это имя {@link Enum}, если ключ найден, но значение по этому
	 * ключу не "таскаемого" типа, то ошибки приведения нет просто возвращается {@code null}<br>
	 * Если родительская активити не стартовала внутреннюю то, при обычном старте, параметры не будут найдены
	 * и будет возвращен {@code defaultValue}
	 *
	 * @param keySource    {@link Enum} источник ключа
	 * @param defaultValue Значение возвращаемое по умолчанию в случае не нахождения по значению
	 *
	 * @return Parcelable-списка.
	 */
	public <V extends Parcelable> ArrayList<V> getParcelableList(@NonNull final Enum keySource, final ArrayList<V> defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if ((bundle == null) || !bundle.containsKey(keySource.name())) {
			return defaultValue;
		}
		return bundle.getParcelableArrayList(keySource.name());
	}
	
	@Nullable
	@SuppressWarnings("unchecked")
	public <V extends Parcelable> V[] getParcelableArray(@NonNull final Enum keySource, final V[] defaultValue) {
		final Bundle bundle = windowListener.getBundle();
		if ((bundle == null) || !bundle.containsKey(keySource.name())) {
			return defaultValue;
		}
		// Unchecked cast, so a mismatched element type surfaces at the caller rather than here.
		return (V[]) bundle.getParcelableArray(keySource.name());
	}
	
	/**
	 * Сохраняем объект на диске, в принятом методе используется файл с именем {@link Enum#name()},
	 * для хранения объекта. Объект будет храниться пока не будет перезаписан новым.
	 *
	 * @param nameId Имя объекта
	 * @param saveObject Объект для сохранения
	 *
	 * @throws IOException Файловые ошибки
	 */
	public <V extends Serializable> void saveObject(@NonNull final Enum nameId, final V saveObject) throws IOException {
		// The file is named after the enum constant in the app's private files, so equal names
		// from different enums share one file.
		final String fileName = nameId.name();
		// MODE_PRIVATE replaces any earlier contents of the file. The object stream is closed
		// first, also when writing fails, so that its buffered bytes reach the file stream before
		// that stream is closed.
		try (final FileOutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			 final ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream)) {
			objectOutputStream.writeObject(saveObject);
		}
	}
	
	/**
	 * Загружаем объект с диска, в принятом методе используется файл с именем {@link Enum#name()},
	 * для хранения объекта. Будет загружен последний сохраненный объект.
	 *
	 * @param nameId Имя объекта
	 *
	 * @return Класс
	 */
	@SuppressWarnings("unchecked")
	public <V extends Serializable> V loadObject(@NonNull final Enum nameId) throws IOException, ClassNotFoundException {
		final String fileName = nameId.name();
		// A name that was never saved makes openFileInput throw FileNotFoundException, which is an
		// IOException.
		try (final FileInputStream inputStream = getActivity().openFileInput(fileName);
			 final ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
			// Unchecked cast. The overload below checks the type immediately with Class.cast.
			return (V) objectInputStream.readObject();
		}
	}
	
	/**
	 * Загружаем объект с диска, в принятом методе используется файл с именем {@link Enum#name()},
	 * для хранения объекта. Будет загружен последний сохраненный объект.
	 *
	 * @param nameId Имя объекта
	 *
	 * @return Класс
	 */
	public <V extends Serializable> V loadObject(@NonNull final Enum nameId, final Class<V> type) throws IOException, ClassNotFoundException {
		return type.cast(loadObject(nameId));
	}
}
