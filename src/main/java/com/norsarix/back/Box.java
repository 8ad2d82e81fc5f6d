/*
 * Describes one navigation target and keeps all of its state in a single Bundle. That state is the
 * target activity or fragment class name, a container id, behaviour flags and caller extras, each
 * stored under an enum constant's name. The static factories build a box, and the chained setters
 * return the same box. A box is saved into an outer Bundle under "BOX" plus its stack index, and
 * it is rebuilt by copying that nested bundle back in. Extras share one key space with the
 * built-in keys, so an extra whose enum constant is named, say, IS_FIRST overwrites that flag.
 */
package com.norsarix.back;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class Box {

    private final Bundle bundle;

    /**
     * Shared by every box. It is read when fragment(cls) is called, so it must be set before then,
     * and it stays 0 until set.
     */
    private static int defaultContainerId;

    private Box() {
        this.bundle = new Bundle();
    }

    /**
     * The index must match the one passed to onSaveInstanceState; index 2, for example, reads
     * "BOX2". The saved entries are copied into a fresh bundle that this box owns.
     */
    Box(final Bundle savedInstanceState, final int index) {
        this.bundle = new Bundle();

        this.bundle.putAll(savedInstanceState.getBundle("BOX" + index));
    }

    public static void setDefaultContainerId(final int defaultContainerId) {
        Box.defaultContainerId = defaultContainerId;
    }

    public static Box activity(final Class<? extends Activity> clsActivity) {
        final Box box = new Box();

        box.bundle.putString(EBundleKey.ACTIVITY_NAME.name(), clsActivity.getName());

        return box;
    }

    public static Box fragment(final Class<? extends Fragment> clsFragment) {
        return fragment(clsFragment, defaultContainerId);
    }

    public static Box fragment(final Class<? extends Fragment> clsFragment, final int containerId) {
        final Box box = new Box();

        box.bundle.putString(EBundleKey.FRAGMENT_NAME.name(), clsFragment.getName());
        box.bundle.putInt(EBundleKey.CONTAINER_ID.name(), containerId);

        return box;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * A missing key reads as "", and Class.forName then throws ClassNotFoundException, rethrown
     * unchecked. Calling getActivity on a box made by fragment(), or the reverse, therefore fails.
     */
    private Class<?> getCls(EBundleKey eKey) {
        try {
            return Class.forName(this.bundle.getString(eKey.name(), ""));
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The unchecked cast holds for boxes built by activity(), because the name stored there came
     * from a Class<? extends Activity>.
     */
    public Class<? extends Activity> getActivity() {
        return (Class<? extends Activity>) this.getCls(EBundleKey.ACTIVITY_NAME);
    }

    public Class<? extends Fragment> getFragment() {
        return (Class<? extends Fragment>) this.getCls(EBundleKey.FRAGMENT_NAME);
    }

    /**
     * Returns 0 for boxes made by activity(), which store no container id.
     */
    public int getContainerId() {
        return this.bundle.getInt(EBundleKey.CONTAINER_ID.name(), 0);
    }

    public boolean isFirst() {
        return this.bundle.getBoolean(EBundleKey.IS_FIRST.name(), false);
    }

    public Box setFirst(final boolean value) {
        this.bundle.putBoolean(EBundleKey.IS_FIRST.name(), value);

        return this;
    }

    public boolean isBack() {
        return this.bundle.getBoolean(EBundleKey.IS_BACK.name(), false);
    }

    public Box setBack(final boolean value) {
        this.bundle.putBoolean(EBundleKey.IS_BACK.name(), value);

        return this;
    }

    /**
     * Defaults to true, so the override applies unless it has been explicitly switched off; the
     * backward flag below works the same way.
     */
    public boolean isOverrideAnimationForward() {
        return this.bundle.getBoolean(EBundleKey.OVERRIDE_ANIMATION_FORWARD.name(), true);
    }

    public Box setOverrideAnimationForward(final boolean value) {
        this.bundle.putBoolean(EBundleKey.OVERRIDE_ANIMATION_FORWARD.name(), value);

        return this;
    }

    public boolean isOverrideAnimationBackward() {
        return this.bundle.getBoolean(EBundleKey.OVERRIDE_ANIMATION_BACKWARD.name(), true);
    }

    public Box setOverrideAnimationBackward(final boolean value) {
        this.bundle.putBoolean(EBundleKey.OVERRIDE_ANIMATION_BACKWARD.name(), value);

        return this;
    }

    public boolean isReverseAnimation() {
        return this.bundle.getBoolean(EBundleKey.REVERSE_ANIMATION.name(), false);
    }

    public Box setReverseAnimation(final boolean value) {
        this.bundle.putBoolean(EBundleKey.REVERSE_ANIMATION.name(), value);

        return this;
    }

    public boolean isFragmentAdapter() {
        return this.bundle.getBoolean(EBundleKey.IS_FRAGMENT_ADAPTER.name(), false);
    }

    public Box setFragmentAdapter(final boolean value) {
        this.bundle.putBoolean(EBundleKey.IS_FRAGMENT_ADAPTER.name(), value);

        return this;
    }

    /**
     * The key is the constant's name() alone, so constants with the same name from two different
     * enums write to the same slot.
     */
    public Box putBoolean(final Enum key, final boolean value) {
        this.bundle.putBoolean(key.name(), value);

        return this;
    }

    public Box putInt(final Enum key, final int value) {
        this.bundle.putInt(key.name(), value);

        return this;
    }

    public Box putLong(final Enum key, final long value) {
        this.bundle.putLong(key.name(), value);

        return this;
    }

    public Box putDouble(final Enum key, final double value) {
        this.bundle.putDouble(key.name(), value);

        return this;
    }

    public Box putString(final Enum key, final String value) {
        this.bundle.putString(key.name(), value);

        return this;
    }

    public Box putSerializable(final Enum key, final Serializable value) {
        this.bundle.putSerializable(key.name(), value);

        return this;
    }

    public Box putParcelable(final Enum key, final Parcelable value) {
        this.bundle.putParcelable(key.name(), value);

        return this;
    }

    public Box putParcelableList(final Enum key, final ArrayList<? extends Parcelable> value) {
        this.bundle.putParcelableArrayList(key.name(), value);

        return this;
    }

    public Box putParcelableArray(final Enum key, final Parcelable[] value) {
        this.bundle.putParcelableArray(key.name(), value);

        return this;
    }

    void onSaveInstanceState(final Bundle outState, final int index) {
        outState.putBundle("BOX" + index, this.bundle);
    }

}
