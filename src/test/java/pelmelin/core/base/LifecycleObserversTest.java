/*
 * Checks that observers registered by a LifecycleActivity subclass and a LifecycleFragment
 * subclass are called for each lifecycle step, and in what order the two streams interleave. Both
 * recorders append tagged strings to one shared list, so the whole sequence can be compared in a
 * single assertion. The activity is only created before the fragment is added synchronously, and
 * the controller then drives the activity, and with it the fragment, through start, resume, pause,
 * stop and destroy.
 */
package pelmelin.core.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleObserversTest {

    /**
     * Shared by both recorders so their events land in one ordered list; being static it outlives
     * any instance, so the test clears it before driving the lifecycle.
     */
    static final List<String> events = new ArrayList<>();

    public static class RecordingActivity extends LifecycleActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            // Set before calling super so the theme is already in effect when the superclass's
            // onCreate runs.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
        /**
         * Each callback appends an "a-" tag, so the activity's events can be told apart from the
         * fragment's in the shared list.
         */
        @Override protected void registerObservers(List<ActivityObserver> observers) {
            observers.add(new ActivityObserverAdapter() {
                @Override public void onCreate(LifecycleActivity activity, Bundle state) { events.add("a-create"); }
                @Override public void onStart(LifecycleActivity activity) { events.add("a-start"); }
                @Override public void onResume(LifecycleActivity activity) { events.add("a-resume"); }
                @Override public void onPause(LifecycleActivity activity) { events.add("a-pause"); }
                @Override public void onStop(LifecycleActivity activity) { events.add("a-stop"); }
                @Override public void onDestroy(LifecycleActivity activity) { events.add("a-destroy"); }
            });
        }
    }

    public static class RecordingFragment extends LifecycleFragment {
        /**
         * Fragment events carry an "f-" prefix and include the view creation and destruction steps
         * that activities lack.
         */
        @Override protected void registerObservers(List<FragmentObserver> observers) {
            observers.add(new FragmentObserverAdapter() {
                @Override public void onCreate(LifecycleFragment fragment, Bundle state) { events.add("f-create"); }
                @Override public void onViewCreated(LifecycleFragment fragment, View view, Bundle state) { events.add("f-view"); }
                @Override public void onStart(LifecycleFragment fragment) { events.add("f-start"); }
                @Override public void onResume(LifecycleFragment fragment) { events.add("f-resume"); }
                @Override public void onPause(LifecycleFragment fragment) { events.add("f-pause"); }
                @Override public void onStop(LifecycleFragment fragment) { events.add("f-stop"); }
                @Override public void onDestroyView(LifecycleFragment fragment) { events.add("f-destroy-view"); }
                @Override public void onDestroy(LifecycleFragment fragment) { events.add("f-destroy"); }
            });
        }
        /**
         * Returning a real view rather than null is what makes the fragment reach onViewCreated,
         * which records "f-view".
         */
        @Override public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            return new View(getActivity());
        }
    }

    @Test
    public void observersFollowTheActivityAndFragmentLifecycle() {
        events.clear();
        // Only create() runs here, so "a-create" is recorded before the fragment exists and
        // precedes every fragment event.
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).create();
        // commitNow adds the fragment synchronously, bringing it up to the activity's created
        // state before the controller moves on.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecordingFragment()).commitNow();
        controller.start().resume().pause().stop().destroy();

        // Going up, the fragment's start is recorded before the activity's but its resume after;
        // going down, each fragment event precedes the matching activity event, and the fragment's
        // view is torn down before the fragment itself.
        assertEquals(Arrays.asList("a-create", "f-create", "f-view",
                "f-start", "a-start", "a-resume", "f-resume",
                "f-pause", "a-pause", "f-stop", "a-stop",
                "f-destroy-view", "f-destroy", "a-destroy"), events);
    }
}
