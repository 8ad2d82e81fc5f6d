/*
 * Gathers static Android helpers for resource lookups, permission and network checks, bitmap
 * sampling and encoding, bit masks, random numbers, one-shot view-tree callbacks, file copying,
 * checksums and number formatting. Shared pieces tie them together: the permission check is reused
 * by the network and gallery code, the bounds-only decode serves both bitmap sampling and gallery
 * filtering, and getColor and getDimen feed the tint and text-size helpers. The only shared state
 * is a time-seeded Random and a BitSet of allowed sample sizes, filled once by the static
 * initializer. Network checking runs in order: permissions and an active network first, then a
 * background socket connect whose result goes to a listener.
 */
package com.norsarix.statics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds only static methods and two static fields, so it is used without creating an instance.
 */
@SuppressWarnings("unused")
public final class StaticMethods {
	
	/**
	 * Shared by both getRandom overloads; seeding with the current time means two runs started in
	 * the same millisecond produce the same sequence.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Bit i is set when i is an allowed sample size, so nextSetBit rounds a ratio up to the next
	 * allowed size.
	 */
	private static final BitSet inSampleSize = new BitSet();
	
	static {
		inSampleSize.set(1);
		inSampleSize.set(2);
		inSampleSize.set(4);
		// Sets 1, 2, 4 and every multiple of 8 from 8 to 208, so length() is 209 and the largest
		// member is 208.
		for (int i = 8; i <= 208; i += 8) inSampleSize.set(i);
	}
	
	
//	РЕЗОЛВ ЗНАЧЕНИЙ ИЗ РЕСУРСОВ=========================================================================================
	
	
	public static int getDimen (Context context, @DimenRes int dimenRes) {
		// Returns whole pixels, rounded from the dimension value by the resources, so callers must
		// not scale the result again.
		return context.getResources().getDimensionPixelSize(dimenRes);
	}
	
	public static int getColor (Context context, @ColorRes int colorRes) {
		return context.getResources().getColor(colorRes, null);
	}
	
	public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
		return context.getResources().getDrawable(drawableRes, null);
	}
	
	
//	ПРОВЕРКА НА НАЛИЧИЕ РАЗРЕШЕНИЙ ПРИЛОЖЕНИЯ============================================================================
	
	
	public static boolean checkSelfPermission (Context context, String permission) {
		// Reports only whether the permission is granted now; it never requests it.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	
//	РАБОТА С БИТМАПОМ===================================================================================================
	
	
	public static Bitmap decodeSampledBitmapFromPath (final String path, int reqWidth, int reqHeight) {
		// The first pass reads only the header, so outWidth and outHeight are known before any
		// pixel memory is allocated.
		BitmapFactory.Options options = getSampledSizeBitmapFromPath(path);
		
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);   // Задаем степень сжатия изображения
		// Zero comes from calculateInSampleSize when the header gave no positive size, as for a
		// missing or non-image file, so null is returned without a second decode.
		if (options.inSampleSize == 0) return null;
		
		options.inJustDecodeBounds = false; // Теперь декодируем само изображение, а не только его размеры
		options.inPreferredConfig = Bitmap.Config.RGB_565; // По умолчанию ARGB_8888, но RGB_565 требует в два раза меньше памяти
		options.inPreferQualityOverSpeed = true; // Приоритет качество над скоростью
		
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Returns options with inJustDecodeBounds still true; callers that decode pixels must clear
	 * it, as decodeSampledBitmapFromPath does.
	 */
	private static BitmapFactory.Options getSampledSizeBitmapFromPath(final String path) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // Читаем только размеры изображения, не загружая его в память
		BitmapFactory.decodeFile(path, options);
		return options;
	}
	
	private static boolean checkBitmapFromPath (final String path) {
		return checkBitmapFromPath(getSampledSizeBitmapFromPath(path));
	}
	
	/**
	 * A failed bounds decode leaves outWidth or outHeight at zero or below, which makes this
	 * false.
	 */
	private static boolean checkBitmapFromPath (BitmapFactory.Options options) {
		return (options.outWidth > 0 && options.outHeight > 0);
	}
	
	/**
	 * Returns 0 for an unreadable image, 1 when the image already fits the request, and otherwise
	 * a member of the inSampleSize set.
	 */
	private static int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
		if (!checkBitmapFromPath(options)) return 0;
		
		final int width = options.outWidth;// Ширина изображения
		final int height = options.outHeight;// Высота изображения
		
		if (width > reqWidth || height > reqHeight) {
			
			int ratio; // Во сколько раз изображение больше требуемого
			
			// The ratio comes from a single side: width when the request is not wider than tall,
			// otherwise height. For example, 3000x2000 with a 300x600 request gives 3000 / 300 =
			// 10.
			if (reqWidth <= reqHeight) ratio = width / reqWidth;
			else ratio = height / reqHeight;
			
			// Examples: a 4000 px width for a 400 px request gives 10, capped to 8, result 8. A
			// ratio of 30 becomes 22, and nextSetBit rounds it up to 24. A ratio of 3 becomes 2.
			// Ratios above 216 take the largest member, 208.
			if (ratio > 16) ratio = Math.min(ratio - 8, inSampleSize.length() - 1);
			else if (ratio > 8) ratio = 8;
			else if (ratio > 4) ratio = 4;
			else if (ratio > 2) ratio = 2;
			else ratio = 1;
			
			// ratio is always at least 1 here and at most 208, a set bit, so nextSetBit never
			// returns -1.
			return inSampleSize.nextSetBit(ratio);// Выбираем ближайший по размеру
		}
		
		return 1;
	}
	
	public static byte[] getByteArrayFromBitmap (final Bitmap bitmap) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 is ignored and the bytes keep every pixel.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
		return bytes.toByteArray();
	}
	
	public static Bitmap getBitmapFromByteArray (final byte[] bitmap) {
		// The whole array is decoded; bytes that are not an image give a null Bitmap.
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
	}
	
	public static Bitmap convertBase64StringToBitmap (final String base64String) {
		// The Base64.DEFAULT flag accepts the usual alphabet with line breaks, and the decoded
		// bytes are handed to the same decode as getBitmapFromByteArray.
		byte[] bitmap = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
	}
	
	
//	РАБОТА С ЛОКАЦИЕЙ=========================================================================================
	
	
	public static float getDistance (double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
		// The provider name is irrelevant because only the coordinates are used; distanceTo
		// returns the distance in meters.
		Location from = new Location("");
		from.setLatitude(fromLatitude);
		from.setLongitude(fromLongitude);
		Location to = new Location("");
		to.setLatitude(toLatitude);
		to.setLongitude(toLongitude);
		return from.distanceTo(to);
	}
	
	
//	РАБОТА СО СТРОКАМИ
	
	
	public static String URLEncoder(String value) {
		try {
			// Encodes as form data, so "a b&c" becomes "a+b%26c". UTF-8 is always available, so
			// the catch only keeps the signature free of a checked exception, and on that path the
			// input is returned unchanged.
			value = java.net.URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {}
		
		return value;
	}
	
	
//	РАБОТА С INTERNET========================================================================================
	
	
	private static boolean checkAccessInet (Context context) {
		// All three permissions must be granted before the active network is even looked at; any
		// missing one gives false.
		if (!checkSelfPermission(context, android.Manifest.permission.INTERNET))
			return false;
		
		if (!checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE))
			return false;
		
		if (!checkSelfPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE))
			return false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager == null) return false;
		
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not connected, such as one still connecting, gives false.
		return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
	}
	
	/**
	 * Checks reachability with a TCP connect to port 53 of a public DNS address (the system
	 * properties inet.check.host and inet.check.port may name another), limited to
	 * timeout milliseconds. Any IOException, including a timeout or a refusal, gives false. The
	 * listener gets the result on the main thread through onPostExecute.
	 */
	private static AsyncTask<Void, Void, Boolean> checkAvailableInet (final int timeout, final OnAvailableInetListener listener) {
		return new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground (Void... voids) {
				try {
					Socket sock = new Socket();
					SocketAddress socketAddress = new InetSocketAddress(System.getProperty("inet.check.host", "8.8.8.8"), Integer.getInteger("inet.check.port", 53));
					sock.connect(socketAddress, timeout);
					sock.close();
					return true;
				} catch (IOException e) {
					return false;
				}
			}
			
			@Override
			protected void onPostExecute (Boolean available) {
				listener.onAvailableInet(available);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static AsyncTask<Void, Void, Boolean> checkAccessAndAvailableInet (Context context, final OnAvailableInetListener listener) {
		// Uses ten times Constants.SECONDS as the timeout, which reaches the socket as
		// milliseconds.
		return checkAccessAndAvailableInet(context, 10L * Constants.SECONDS, listener);
	}
	
	public static AsyncTask<Void, Void, Boolean> checkAccessAndAvailableInet (Context context, long timeout, final OnAvailableInetListener listener) {
		// Narrows to int because Socket.connect takes an int timeout.
		return checkAccessAndAvailableInet(context, (int) timeout, listener);
	}
	
	public static AsyncTask<Void, Void, Boolean> checkAccessAndAvailableInet (Context context, int timeout, final OnAvailableInetListener listener) {
		// When access fails, the listener is called at once on the caller's thread and null is
		// returned, so callers must accept a null task; isAlive and cancel both handle null.
		if (checkAccessInet (context)) return checkAvailableInet(timeout, listener);
		else {
			listener.onAvailableInet(false);
			return null;
		}
	}
	
//	РАБОТА С БИТОВЫМИ МАСКАМИ============================================================================================
	
	
	private static int bitMask (int bit) {
		// Java uses only the low five bits of the shift count, so bit 32 gives the same mask as
		// bit 0.
		return 1 << bit;
	}
	
	
	/**
	 * Setting an already set bit leaves the value unchanged; for example, bitAdd(0b0101, 1) gives
	 * 0b0111.
	 */
	public static int bitAdd (int bitCells, int bit) {
		return bitCells | StaticMethods.bitMask(bit);
	}
	
	
	public static int bitRemove (int bitCells, int bit) {
		// XOR clears the bit only because bitCheck confirmed it is set; an unset bit returns the
		// value as it is, so bitRemove(0b0111, 1) gives 0b0101.
		return StaticMethods.bitCheck(bitCells, bit) ? bitCells ^ StaticMethods.bitMask(bit) : bitCells;
	}
	
	
	public static boolean bitCheck (int bitCells, int bit) {
		return (bitCells & StaticMethods.bitMask(bit)) != 0;
	}
	
	
//	РАБОТА С АСИНХРОННОЙ ЗАДАЧЕЙ=========================================================================================
	
	
	public static boolean isAlive (AsyncTask task) {
		// True for PENDING and RUNNING tasks, false for null or FINISHED.
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
	}
	
	public static void cancel (AsyncTask task) {
		// true lets the running doInBackground thread be interrupted; onPostExecute is then
		// skipped and onCancelled runs instead.
		if (isAlive(task)) task.cancel(true);
	}
	
	
	public static void hideKeyboard (View view) {
		if (view == null) return;
		
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (manager == null) return;
		
		// The window token ties the request to the window holding the view; HIDE_NOT_ALWAYS keeps
		// a keyboard that the user opened explicitly.
		manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
//	РАБОТА С РАНДОМОМ====================================================================================================
	
	
	public static int getRandom (int maxRange) {
		// Returns 0 to maxRange - 1; for example, maxRange 10 gives 0 to 9.
		return (int) Math.floor(random.nextDouble() * maxRange);
	}
	
	public static int getRandom (int min, int max) {
		// Both ends are included: min 3 and max 5 give floor(r * 3) in 0 to 2, so the result is 3
		// to 5.
		return min + (int) Math.floor(random.nextDouble() * (max - min + 1));
	}
	
	
//	РАБОТА СО СТРОКАМИ===================================================================================================
	
	
	public static boolean equals (Object value1, Object value2) {
		// Unlike Objects.equals, two nulls give false here, as does a null on either side.
		return !(value1 == null || value2 == null) && value1.equals(value2);
	}
	
	public static String formatString (Context context, @StringRes int formatRes, @StringRes int valueRes) {
		// Resolves the second resource to text first, then uses it as the single argument of the
		// format string.
		return formatString(context, formatRes, context.getString(valueRes));
	}
	
	public static String formatString (Context context, @StringRes int formatRes, String value) {
		// Formats with the default Locale, which setLocale may have changed.
		return String.format(context.getString(formatRes), value);
	}
	
	
//	РАБОТА С ПИКСЕЛЯМИ==================================================================================================
	
	
	public static float dpFromPx (final Context context, final float px) {
		// With density 2.0, 48 px gives 24 dp; pxFromDp reverses it.
		return px / context.getResources().getDisplayMetrics().density;
	}
	
	public static float pxFromDp (final Context context, final float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
	
	
	//РАБОТА С TYPEFACE
	
	
	public static void setTypeface (TextView textView, @StringRes int assetNameRes) {
		setTypeface(textView, assetNameRes, Typeface.NORMAL);
	}
	
	public static void setTypeface (TextView textView, @StringRes int assetNameRes, int style) {
		setTypeface(textView, textView.getContext().getString(assetNameRes), style);
	}
	
	
	public static void setTypeface (TextView textView, String assetName) {
		setTypeface(textView, assetName, Typeface.NORMAL);
	}
	
	public static void setTypeface (TextView textView, String assetName, int style) {
		// Loads the font from assets again on every call, with no caching here.
		Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetName);
		textView.setTypeface(typeface, style);
	}
	
	
	//РАБОТА С TEXTSIZE
	
	
	public static void setTextSize (TextView textView, @DimenRes int dimenRes) {
		// COMPLEX_UNIT_PX because getDimen already returns pixels; passing the value as sp would
		// scale it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(textView.getContext(), dimenRes));
	}
	
	
	//РАБОТА С LOCALE
	
	
	public static void setLocale (Context context, String lang) {
		Resources resources = context.getResources();
		
		Locale locale = new Locale(lang);
		
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// Changes the JVM default Locale used by String.format and similar calls, as well as the
		// configuration of these resources.
		Locale.setDefault(locale);
		configuration.locale = locale;
		// Applies the new locale to this context's Resources, so later getString calls return the
		// matching translation.
		resources.updateConfiguration(configuration, displayMetrics);
	}
	
	
	//РАБОТА С LISTENER'ами на VIEW
	
	
	
	public static <V extends View> void setVTOGlobalLayout (final V view, final OnVTOListener<V> listener) {
		// Each helper below fires its listener once: the callback removes itself before calling
		// onVTO.
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes through view.getViewTreeObserver() rather than the captured observer,
				// which may no longer be alive after the view is attached.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				listener.onVTO(view);
			}
		});
	}
	
	public static <V extends View> void setVTODraw (final V view, final OnVTOListener<V> listener) {
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
			@Override
			public void onDraw() {
				view.getViewTreeObserver().removeOnDrawListener(this);
				listener.onVTO(view);
			}
		});
	}
	
	public static <V extends View> void setVTOPreDraw (final V view, final OnVTOListener<V> listener) {
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				listener.onVTO(view);
				// Returning true lets the frame draw; false would cancel this draw pass.
				return true;
			}
		});
	}
	
	
	//РАБОТА С BACKGROUND
	
	
	public static void setDrawable (View view, Drawable drawable) {
		view.setBackground(drawable);
	}
	
	
	public static Bitmap getDrawingCache (View view) {
		view.setDrawingCacheEnabled(true);
		// UNSPECIFIED on both axes measures the view at its natural size, and layout then places
		// it at the origin, so views not yet laid out can still be captured.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(true);
		// The Bitmap belongs to the view's drawing cache, so its contents depend on the view and
		// are not a separate copy.
		return view.getDrawingCache();
	}
	
	
//	РАБОТА С DRAWABLE=======================================================================================
	
	
	public static void setDrawableFill (ImageView imageView, @ColorRes int colorRes) {
		setDrawableFill(imageView.getContext(), imageView.getDrawable(), colorRes);
	}
	
	public static void setDrawableFill (Context context, Drawable drawable, @ColorRes int colorRes) {
		if (drawable != null) {
			// SRC_ATOP paints the color only where the drawable has pixels, keeping its
			// transparent areas and shape.
			drawable.setColorFilter(getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	
//	РАБОТА С WINDOW=====================================================================================================
	
	
	public static void setHideStatusBar (Activity activity) {
		setHideStatusBar(activity.getWindow());
	}
	
	public static void setHideStatusBar (Window window) {
		// Hides the status bar only for this window.
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	//РАБОТА С MEDIASTORE===================================================================================
	
	
	public static List<String> getGalleryPhotosPath (Context context) {
		final List<String> photos = new ArrayList<>();
		
		// Without the permission, an empty list is returned rather than an exception.
		if (checkSelfPermission (context, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			
			final Cursor photoCursor = MediaStore.Images.Media.query(context.getContentResolver(),
					  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA});
			
			if (photoCursor.moveToFirst()) {
				do {
					String filePath = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// Reads the header of every listed file, so the time taken grows with the
					// number of images; entries whose header gives no positive size are dropped.
					if (checkBitmapFromPath(filePath)) photos.add(filePath);
					
				} while (photoCursor.moveToNext());
			}
			photoCursor.close();
		}
		
		return photos;
	}
	
	
	//РАБОТА С FILE===========================================================================================
	
	
	public static boolean copy (String sourcePath, String targetPath) throws IOException {
		return copy(new File(sourcePath), new File(targetPath));
	}
	
	/**
	 * Returns false without touching dst when src is missing; otherwise it creates missing parent
	 * folders, overwrites dst, and returns true once every byte is copied.
	 */
	public static boolean copy (File src, File dst) throws IOException {
		if (src.exists()) {
			
			//noinspection ResultOfMethodCallIgnored
			dst.getParentFile().mkdirs();
			
			
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dst);
				
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of file, which ends the loop; 1024-byte chunks keep
				// memory use fixed for any file size.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				
				// The finally block still closes both streams on this return and when an
				// IOException propagates.
				return true;
			} finally {
				if (in != null) in.close();
				if (out != null) out.close();
			}
		}
		
		return false;
	}

	
	//РАБОТА С Objects============================================================================
	
	
	public static <O> O createClone (O object) {
		// Makes a deep copy by serializing to memory and reading it back, so the object and
		// everything it references must be Serializable.
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			 ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
			
			objectOutputStream.writeObject(object);
			byte[] bytes = byteArrayOutputStream.toByteArray();
			
			try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
				 ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream)) {
				
				return (O) inputStream.readObject();
				
			} catch (IOException | ClassNotFoundException e) {
				// Checked serialization failures, such as a NotSerializableException, are wrapped
				// so callers need no try block.
				throw new RuntimeException(e);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	//РАБОТА С ИМЕНАМИ ФАЙЛОВ======================================================================
	
	
	public static String getSuffix (File src) {
		String name = src.getName();
		int index = name.lastIndexOf('.');
		if (index == -1) throw new IllegalArgumentException("Не удалось получить суффикс файла: " + src.getAbsolutePath());
		// Keeps the dot and uses only the last one: "archive.tar.gz" gives ".gz", and ".bashrc"
		// gives the whole name.
		return name.substring(index);
	}
	
	
	//РАБОТА С КОНТРОЛЬНОЙ СУММОЙ================================================================================
	
	
	public static String getChecksum (File src) throws IOException {
		MessageDigest digest;
		try {
			// Every Java platform must support MD5, so this exception is wrapped rather than
			// declared.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(src);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = inputStream.read(bytes)) > 0) {
				digest.update(bytes, 0, count);
			}
			
		} finally {
			if (inputStream != null) inputStream.close();
		}
		
		byte[] hash = digest.digest();
		
		
		// Each digest byte becomes two hex characters, so an MD5 digest gives a 32-character
		// lowercase string.
		final StringBuilder sb = new StringBuilder(2 * hash.length);
		
		try (Formatter formatter = new Formatter(sb)) {
			
			for (byte b : hash) {
				// For a byte, %x prints the unsigned value within eight bits, so -1 becomes "ff"
				// and 10 becomes "0a".
				formatter.format("%02x", b);
			}
		}
		
		return sb.toString();
	}
	
	
	//РАБОТА С BigDecimal=====================================================================================
	
	
	public static BigDecimal formatBigDecimal (BigDecimal value) {
		// For example, 100.00 becomes 1E+2 with scale -2, and setScale(0) then yields 100; 12.50
		// becomes 12.5.
		BigDecimal result = value.stripTrailingZeros();
		
		// Zero is mapped to BigDecimal.ZERO because stripTrailingZeros can leave a zero with a
		// nonzero scale, such as 0.000.
		if (result.doubleValue() == 0) result = BigDecimal.ZERO;
		else if (result.scale() < 0) result = result.setScale(0, RoundingMode.UNNECESSARY);
		
		return result;
	}
	
	
	//РАБОТА С Spinner================================================================================
	
	
	public static void selectItemSpinner (Spinner spinner, long value) {
		SpinnerAdapter spinnerAdapter = spinner.getAdapter();
		int count = spinnerAdapter.getCount();
		
		for (int i = 0; i < count; i++) {
			// Matches by the adapter's item id, not by position; only the first match is selected,
			// and with no match the selection stays as it was.
			if (value == spinnerAdapter.getItemId(i)) {
				spinner.setSelection(i);
				break;
			}
		}
	}
}
