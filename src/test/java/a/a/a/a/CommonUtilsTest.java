/*
 * Checks the static helpers of CommonUtils under Robolectric by calling each with small fixed
 * inputs and comparing results. The tests cover string building, a RemoteException that is handed
 * back, reading a binder wrapper from a Parcel, a label built from a RecyclerView, and fragment
 * messages sent to the log. The tests share no state.
 */
package a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void stringBuildersJoinTheirParts() {
        assertEquals(5, CommonUtils.lengthPlus("abc", 2));
        // A null string counts as 4 characters here: 4 + 2 gives 6, against 3 + 2 for abc.
        assertEquals(6, CommonUtils.lengthPlus(null, 2));
        // The leading int argument shows nowhere in these results; only the strings and the later
        // ints are joined, in order.
        assertEquals("n=3", CommonUtils.buildStringWithInt(1, "n=", 3));
        assertEquals("a1b2", CommonUtils.buildStringWithTwoInts(1, "a", 1, "b", 2));
        assertEquals("ab", CommonUtils.buildStringTwo(1, "a", "b"));
        assertEquals("abc", CommonUtils.buildStringThree(1, "a", "b", "c"));
        assertEquals("ab", CommonUtils.concat("a", "b"));
        assertEquals("abc", CommonUtils.concat3("a", "b", "c"));
        assertEquals("abcd", CommonUtils.createBuilder(1, "a", "b", "c", "d").toString());
        assertEquals("a", CommonUtils.newBuilderWith("a").toString());
        StringBuilder builder = new StringBuilder("x");
        assertEquals("xab", CommonUtils.appendAndBuild(builder, "a", "b"));
        // appendAndBuild writes into the builder it is given, so the caller's builder holds the
        // same text the method returns.
        assertEquals("xab", builder.toString());
    }

    @Test
    public void remoteExceptionIsReturnedNotThrown() {
        RemoteException exception = CommonUtils.logAndCreateRemoteException("failed", new IOException("cause"));
        // The text passed in does not become the exception's message, which stays null.
        assertNull(exception.getMessage());
    }

    @Test
    public void readWrapperReadsBackTheWrittenWrapper() {
        Object wrapped = new Object();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(ObjectWrapper.wrap(wrapped).asBinder());
        // Writing leaves the position after the binder, so it is rewound to 0 before readWrapper
        // reads it back.
        parcel.setDataPosition(0);
        assertSame(wrapped, ObjectWrapper.unwrap(CommonUtils.readWrapper(parcel)));
    }

    @Test
    public void appendToBuilderAppendsTheRecyclerViewLabel() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        StringBuilder builder = new StringBuilder("list");

        String label = CommonUtils.appendToBuilder(recyclerView, builder);

        // With no adapter set, the label shows adapter:null; every other part is that object's own
        // toString.
        assertEquals("list " + recyclerView + ", adapter:null, layout:" + recyclerView.getLayoutManager()
                + ", context:" + context, label);
        assertEquals(label, builder.toString());
    }

    @Test
    public void fragmentTextsNameTheFragment() {
        Fragment fragment = new Fragment();
        CommonUtils.logFragment("shown ", fragment, "FscTag");
        // ShadowLog keeps the lines written under each tag, so the first line under this tag is
        // the one logFragment wrote.
        assertEquals("shown " + fragment, ShadowLog.getLogsForTag("FscTag").get(0).msg);
        assertEquals("a" + fragment + "b", CommonUtils.fragmentMessage("a", fragment, "b"));
    }
}
