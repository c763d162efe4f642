/*
 * Static string-building and small Android helpers. Most join their arguments with StringBuilder
 * or + concatenation, where a null argument shows up as the text "null". The rest read a binder
 * from a Parcel, pass a message and throwable to zzaxi.zzc, or write a fragment's text to the
 * verbose log. No state is kept between calls.
 */
package a.a.a.a;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzaxi;

public class CommonUtils {
    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 2) returns 4 + 2 = 6 instead of
     * throwing a NullPointerException.
     */
    public static int lengthPlus(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    /**
     * The exception is only created, with no message or cause, and the caller decides whether to
     * throw it.
     */
    public static RemoteException logAndCreateRemoteException(String msg, Throwable ex) {
        zzaxi.zzc(msg,ex);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after the read, so the caller must not use it again.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    /**
     * The length argument is only the initial capacity: longer text still fits, and a negative
     * value makes the StringBuilder constructor throw.
     */
    public static String buildStringWithInt(int length, String s1, int i) {
        return new StringBuilder(length).append(s1).append(i).toString();
    }

    public static String buildStringWithTwoInts(int length, String s1, int i1, String s2, int i2) {
        return new StringBuilder(length).append(s1).append(i1).append(s2).append(i2).toString();
    }

    public static String buildStringTwo(int length, String s1, String s2) {
        return new StringBuilder(length).append(s1).append(s2).toString();
    }

    public static String buildStringThree(int length, String s1, String s2, String s3) {
        return new StringBuilder(length).append(s1).append(s2).append(s3).toString();
    }

    /**
     * This appends to the caller's builder and returns its whole content, including anything it
     * already held.
     */
    public static String appendToBuilder(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendAndBuild(StringBuilder builder, String s1, String s2) {
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    public static StringBuilder createBuilder(int length, String s1, String s2, String s3, String s4) {
        return new StringBuilder(length).append(s1).append(s2).append(s3).append(s4);
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static void logFragment(String prefix, Fragment fragment, String tag) {
        Log.v(tag, prefix + fragment);
    }

    public static String fragmentMessage(String text, Fragment fragment, String more) {
        return text + fragment + more;
    }
}
