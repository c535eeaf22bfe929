/*
 * Stateless static helpers, grouped by kind. Some build strings with StringBuilder or
 * concatenation, and some fill HashMap, ContentValues or Bundle instances. Others style views with
 * colors read from SessionManager, and the rest wrap calls into device-setting, link-API and map
 * libraries. Nothing is shared between calls. The one internal dependency is the private
 * callHidden, which four of the public methods use to reach library methods this package cannot
 * call directly.
 */
package app.ui.helper;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.GarteVia.Fragment.FundraisingModule.Fundrising_Home_Fragment;
import com.GarteVia.Util.BoldTextView;
import com.GarteVia.Util.SQLiteDatabaseHandler;
import com.GarteVia.Util.SessionManager;
import com.estimote.sdk.connection.internal.DeviceProperty;
import com.estimote.sdk.connection.internal.DeviceSettingBuilder;
import com.estimote.sdk.connection.internal.SettingId;
import com.estimote.sdk.connection.internal.bluerock.BlueRock;
import com.estimote.sdk.connection.internal.protocols.PropertyDescriptor;
import com.estimote.sdk.connection.settings.DeviceSetting;
import com.estimote.sdk.connection.settings.Version;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.code.linkedinapi.client.constant.LinkedInApiUrls;
import com.google.code.linkedinapi.client.impl.BaseLinkedInApiClient;
import com.google.code.linkedinapi.schema.xpp.XppUtils;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.services.android.navigation.v5.utils.abbreviation.AbbreviationArray;
import com.paypal.android.sdk.fw;

import io.card.payment.i18n.StringKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiHelper {

    /**
     * Mutates the caller's builder and returns its whole content, not just the two appended parts.
     * For example, a builder holding "a" with number 3 and text "b" yields "a3b".
     */
    public static String appendIntThenString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The map gets the boxed int under key. The returned builder is new and empty and has no link
     * to the map.
     */
    public static StringBuilder putIntAndStartBuilder(int number, HashMap map, String key) {
        map.put(key, number);
        return new StringBuilder();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder buildStringIntString(String first, int number, String second) {
        return new StringBuilder().append(first).append(number).append(second);
    }

    public static StringBuilder buildMixedString(String first, int number, String second, int number2, String third) {
        return new StringBuilder().append(first).append(number).append(second).append(number2).append(third);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatFiveToBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * An absent key appends the text "null", because StringBuilder.append(Object) renders null
     * that way. The return value is always first + second and does not depend on the map or
     * builder.
     */
    public static int appendMapValueAndAdd(HashMap map, String key, StringBuilder builder, int first, int second) {
        builder.append(map.get(key));
        builder.toString();
        return first + second;
    }

    /**
     * Empties the caller's list in place, then hands back a separate new empty list. References to
     * the old list see it cleared.
     */
    public static ArrayList clearAndNewList(ArrayList list) {
        list.clear();
        return new ArrayList();
    }

    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        map.toString();
        return map;
    }

    public static HashMap pairMap(String key, String value, String key2, String value2) {
        HashMap map = new HashMap();
        map.put(key, value);
        map.put(key2, value2);
        return map;
    }

    public static HashMap pairMapLogged(String key, String value, String key2, String value2) {
        HashMap map = new HashMap();
        map.put(key, value);
        map.put(key2, value2);
        map.toString();
        return map;
    }

    /**
     * Marks the descriptor as available from version major.minor before building it and adding it
     * to the list. For example, (2, 1) gives Version(2, 1).
     */
    public static void addAvailableFromVersion(int major, int minor, PropertyDescriptor.Builder builder, List list) {
        list.add(builder.availableFrom(new Version(major, minor)).build());
    }

    public static void setColorFilterFromResource(Context context, int resId, ImageView view) {
        view.setColorFilter(context.getResources().getColor(resId));
    }

    public static void setImageFromResource(Context context, int resId, ImageView view) {
        view.setImageDrawable(context.getResources().getDrawable(resId));
    }

    public static void setDefaultItemAnimator(RecyclerView view) {
        view.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the session string is not a recognised
     * color, such as an empty value. The same applies to every color setter below.
     */
    public static void setFunTopBackColor(SessionManager session, GradientDrawable shape) {
        shape.setColor(Color.parseColor(session.getFunTopBackColor()));
    }

    public static void setTopBackColor(SessionManager session, GradientDrawable shape) {
        shape.setColor(Color.parseColor(session.getTopBackColor()));
    }

    public static ContentValues newContentValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    public static void setViewTopTextBackground(SessionManager session, View view) {
        view.setBackgroundColor(Color.parseColor(session.getTopTextColor()));
    }

    public static void setButtonFunTextColor(SessionManager sessionManager, Button view) {
        view.setTextColor(Color.parseColor(sessionManager.getFunTopTextColor()));
    }

    public static void setButtonTopTextColor(SessionManager sessionManager, Button view) {
        view.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));
    }

    public static void setImageTopTextFilter(SessionManager sessionManager, ImageView view) {
        view.setColorFilter(Color.parseColor(sessionManager.getTopTextColor()));
    }

    public static void setTextFunTopColor(SessionManager session, TextView view) {
        view.setTextColor(Color.parseColor(session.getFunTopTextColor()));
    }

    public static void setTextTopColor(SessionManager session, TextView view) {
        view.setTextColor(Color.parseColor(session.getTopTextColor()));
    }

    /**
     * Maps value linearly, shifting by min, scaling, then shifting by offset. For example, value
     * 5, min 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float value, float min, float scale, float offset) {
        return (value - min) * scale + offset;
    }

    public static void setBoldFunTopTextColor(SessionManager session, BoldTextView view) {
        view.setTextColor(Color.parseColor(session.getFunTopTextColor()));
    }

    /**
     * Integer version of scaleAndOffset; products beyond the int range wrap around silently
     * instead of failing.
     */
    public static int scaleAndOffsetInt(int value, int min, int scale, int offset) {
        return (value - min) * scale + offset;
    }

    public static void setBoldTopTextColor(SessionManager session, BoldTextView view) {
        view.setTextColor(Color.parseColor(session.getTopTextColor()));
    }

    /**
     * The inflater comes from parent's context, while root decides layout params. When
     * attachToRoot is true, LayoutInflater returns root rather than the inflated view.
     */
    public static View inflateView(ViewGroup parent, int resId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, root, attachToRoot);
    }

    /**
     * The intent carries only the action, with no extras or explicit target, so any receiver
     * registered for that action may receive it.
     */
    public static void sendBroadcastAction(String action, Context context) {
        context.sendBroadcast(new Intent(action));
    }

    /**
     * Chains three settings onto the same builder and returns it, so the caller can keep chaining
     * or build.
     */
    public static DeviceProperty.Builder configureDeviceProperty(DeviceProperty.Builder builder,
                                                                  BlueRock blueRock, String minVersion, boolean bootloader) {
        return builder.blueRock(blueRock).minSupportedAppVersion(minVersion).availableInBootloader(bootloader);
    }

    public static void formatFragmentString(String prefix, Fragment fragment) {
        String message = prefix + fragment;
    }

    /**
     * Starts a fresh builder for settingId from the given factory and applies its default read and
     * write behaviour before building.
     */
    public static DeviceSetting buildDefaultSetting(DeviceSettingBuilder builder, SettingId settingId) {
        return builder.newBuilder(settingId).defaultRead().defaultWrite().build();
    }

    public static ContentValues newContentValuesPair(String key, String value, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        values.put(key2, value2);
        return values;
    }

    /**
     * The binder must be read before recycle. After this call the parcel is returned to the pool,
     * and the caller must not touch it again.
     */
    public static IObjectWrapper readObjectWrapper(Parcel data) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        data.recycle();
        return wrapper;
    }

    /**
     * The filter matches only the single action given. The activity keeps the receiver until it is
     * unregistered.
     */
    public static void registerReceiverWithFilter(String action, FragmentActivity activity, BroadcastReceiver receiver) {
        activity.registerReceiver(receiver, new IntentFilter(action));
    }

    public static LinkedInApiUrls.LinkedInApiUrlBuilder createLinkedInUrlBuilder(BaseLinkedInApiClient client, String path, String fields, Set set, Map map) {
        // Gets a URL builder from the client's non-public createLinkedInApiUrlBuilder, using path
        // as its argument. It then adds the field enum set and parameter enum map in that order.
        return ((LinkedInApiUrls.LinkedInApiUrlBuilder) callHidden(client, BaseLinkedInApiClient.class, "createLinkedInApiUrlBuilder", new Class[]{String.class}, path)).withFieldEnumSet(fields, set).withParameterEnumMap(map);
    }

    /**
     * Tag and message are joined with no separator. Logging happens before the parser is passed to
     * skipSubTree, so the warning is written even if skipping throws.
     */
    public static void logWarningAndSkip(String tag, String message, Logger logger, XmlPullParser xml)
            throws IOException, XmlPullParserException {
        logger.warning(tag + message);
        XppUtils.skipSubTree(xml);
    }

    /**
     * Gson's JsonObject.get returns null for a missing key, which makes getAsFloat fail with
     * NullPointerException.
     */
    public static Float getJsonFloat(JsonObject json, String key) {
        return json.get(key).getAsFloat();
    }

    public static void appendWithChar(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    public static Float getFeatureFloat(Feature feature, String key) {
        return feature.getProperty(key).getAsFloat();
    }

    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    /**
     * Adds key with number in decimal, for example 25 as "25", then builds the URL. It passes that
     * to the client's callApiMethod and hands the result to readResponse with type. Both calls go
     * through callHidden, and the inner call runs first.
     */
    public static Object readApiResponse(int number, LinkedInApiUrls.LinkedInApiUrlBuilder builder, String
            key, BaseLinkedInApiClient client, Class type) {
        return callHidden(client, BaseLinkedInApiClient.class, "readResponse", new Class[]{Class.class, InputStream.class}, type, callHidden(client, BaseLinkedInApiClient.class, "callApiMethod", new Class[]{String.class}, builder.withParameter(key, String.valueOf(number)).buildUrl()));
    }

    public static void appendFourStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * Capacity only sizes the builder's initial buffer and does not appear in the output. For
     * example, (16, "n", 7) returns "n7".
     */
    public static String buildIntStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static void putTwoPairs(HashMap map, String key, String value, String key2, String value2) {
        map.put(key, value);
        map.put(key2, value2);
        map.toString();
    }

    public static String buildThreeStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Compares the view's current text case-insensitively. For example, "OK" matches "ok".
     */
    public static boolean textEqualsIgnoreCase(TextView view, String text) {
        return view.getText().toString().equalsIgnoreCase(text);
    }

    /**
     * A null value counts as the four-character text "null" because String.valueOf(Object) renders
     * it that way. So lengthPlus(null, 2) is 6 and lengthPlus("abc", 1) is 4.
     */
    public static int lengthPlus(String value, int add) {
        return String.valueOf(value).length() + add;
    }

    /**
     * Throws NullPointerException when the fragment is not attached (getActivity is null) or the
     * activity's intent lacks a string extra for key.
     */
    public static boolean intentExtraEquals(Fundrising_Home_Fragment fragment, String key, String value) {
        return fragment.getActivity().getIntent().getStringExtra(key).equalsIgnoreCase(value);
    }

    /**
     * Appends the result of RecyclerView's non-public exceptionLabel, called with no arguments,
     * and returns the builder's full content.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(callHidden(recyclerView, RecyclerView.class, "exceptionLabel", new Class[0]));
        return builder.toString();
    }

    /**
     * Queries advertisement rows for the language and the session's current menu id. The caller
     * gets the open cursor and is responsible for closing it.
     */
    public static Cursor getAdvertisementCursor(SessionManager session, SQLiteDatabaseHandler dbHelper, String language) {
        Cursor cursor = dbHelper.getAdvertiesMentData(language, session.getMenuid());
        cursor.getCount();
        return cursor;
    }

    /**
     * Creates a URL builder for type through the client's non-public factory and adds a single
     * field id with its value before building the URL string.
     */
    public static String buildFieldUrl(BaseLinkedInApiClient client, String type, String id, String field) {
        return ((LinkedInApiUrls.LinkedInApiUrlBuilder) callHidden(client, BaseLinkedInApiClient.class, "createLinkedInApiUrlBuilder", new Class[]{String.class}, type)).withField(id, field).buildUrl();
    }

    /**
     * shape takes a GradientDrawable shape constant such as RECTANGLE. The radius is applied to
     * every corner.
     */
    public static GradientDrawable createRoundedDrawable(int shape, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The payment object contributes its toString text first, followed by the two strings, and the
     * full builder content is returned.
     */
    public static String appendPaymentInfo(fw payment, StringBuilder builder, String first, String second) {
        builder.append(payment.toString());
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Like appendPaymentInfo, but the key's toString text leads.
     */
    public static String appendStringKey(StringKey key, StringBuilder builder, String first, String second) {
        builder.append(key.toString());
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    public static String concatStringIntString(String text, int number, String text2) {
        return text + number + text2;
    }

    public static String concatStringLong(String text, long number) {
        return text + number;
    }

    /**
     * The fragment is rendered through its toString, and a null fragment gives "null".
     */
    public static String concatFragmentString(String text, Fragment fragment, String text2) {
        return text + fragment + text2;
    }

    public static String concatStringFile(String text, File file) {
        return text + file;
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    /**
     * Stores a new abbreviation pairing the two strings at index and returns the array's size
     * after the put.
     */
    public static int putAbbreviation(String text, String text2, AbbreviationArray array, int index) {
        array.put(index, new AbbreviationArray.Abbreviation(text, text2));
        return array.size();
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFourStrings(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Calls a method that its library does not expose to this package, such as a protected one.
     */
    private static Object callHidden(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
        // Looks up the method by exact parameter types on owner, so a method declared only in a
        // superclass of owner is not found and ends in IllegalStateException.
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown by the target surfaces unchanged to the caller. A checked
            // exception or error is wrapped in IllegalStateException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
