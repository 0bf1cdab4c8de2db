/*
 * Finds every class in app.binding by listing the source folder's file names, then checks each
 * concrete binding. One listed in boundTo is bound through its static bind(View) to each listed
 * layout; any other is created through its widest static inflate. Each result is walked by
 * reflection so the root, every public View field and any nested binding are all non-null. Every
 * layout file is then inflated on its own. Failures are gathered with the binding or layout name
 * and reported together in one assertion, so a single run lists them all.
 */
package com.solbevex.pecoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each binding in app/binding inflates its layout (or binds the layouts it is bound to) and finds every
 * view it binds; every other layout inflates.
 */
@RunWith(RobolectricTestRunner.class)
// inflating needs no app start (no server, no SDKs)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingFindsEveryViewOfItsLayout() throws Exception {
        // bindings without inflate, and bindings bound to other layouts than their own, by the
        // layouts their callers bind them to
        Map<String, int[]> boundTo = new HashMap<>();
        // Some entries give a layout as a raw resource id rather than an R.layout constant.
        boundTo.put("ButtonBarBinding", new int[] {2131558517});
        boundTo.put("RelativeItemBinding", new int[] {2131558516});
        boundTo.put("ButtonPanelBinding", new int[] {2131558543});
        boundTo.put("LinearPairBinding", new int[] {2131558524});
        boundTo.put("CaptionBinding", new int[] {R.layout.text_content});
        boundTo.put("LinearFeedBinding", new int[] {R.layout.image_content});
        boundTo.put("TextRowBinding", new int[] {R.layout.quote_content});
        boundTo.put("ImageTextBinding", new int[] {R.layout.link_content});
        boundTo.put("LinearInfoBinding", new int[] {R.layout.headliene_content});
        boundTo.put("VideoItemBinding", new int[] {R.layout.movie_content});
        boundTo.put("ImageTextsLinearBinding", new int[] {R.layout.twitter_content});
        boundTo.put("InstagramContentBinding", new int[] {R.layout.instagram_content});
        boundTo.put("ListViewBinding", new int[] {R.layout.indexes_content});
        boundTo.put("ExpandableListBinding", new int[] {R.layout.contributor_frame_content});
        boundTo.put("FourButtonBarBinding", new int[] {R.layout.four_button_bar});
        boundTo.put("FrameButtonsBinding", new int[] {R.layout.frame_buttons});
        // Each layout in the array is inflated and bound in turn, so SingleTextBinding is checked
        // three times.
        boundTo.put("SingleTextBinding", new int[] {R.layout.single_text, R.layout.switch_row, R.layout.two_text_row});
        boundTo.put("SwitchRowBinding", new int[] {R.layout.switch_row});
        boundTo.put("TwoTextRowBinding", new int[] {R.layout.two_text_row});
        boundTo.put("RelativeCardBinding", new int[] {R.layout.relative_card});
        boundTo.put("PanelBinding", new int[] {R.layout.panel});
        boundTo.put("ToolbarTabBinding", new int[] {R.layout.toolbar_tab});

        // the layouts are inflated under the app's theme, as its activities have it
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        // The listing is relative to the working directory, so the test must run from the module
        // root. A file's name up to its first dot is taken as the class name.
        for (String file : new File("src/main/java/app/binding").list()) {
            String name = file.substring(0, file.indexOf('.'));
            Class<?> binding = Class.forName("app.binding." + name);
            // Abstract classes are skipped, except SelectableImageBinding, whose static inflate is
            // still checked.
            if (Modifier.isAbstract(binding.getModifiers()) && binding != app.binding.SelectableImageBinding.class) {
                continue;
            }
            try {
                check(name, binding, boundTo.get(name), inflater);
            } catch (InvocationTargetException | RuntimeException | AssertionError e) {
                // Reflection wraps whatever bind or inflate threw, so that cause is taken first.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                // Inflation errors arrive wrapped in exceptions whose message starts with Binary
                // XML. The loop descends past them to the first cause without that prefix, or to
                // one with no cause.
                while (cause.getCause() != null && cause.getMessage() != null && cause.getMessage().startsWith("Binary XML")) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // and every other layout inflates
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.substring(0, file.indexOf('.'));
            try {
                // getIdentifier finds the id by file name. A FrameLayout parent with attachToRoot
                // false lets the root get layout params without being added to it.
                inflater.inflate(inflater.getContext().getResources().getIdentifier(layout, "layout",
                        inflater.getContext().getPackageName()), new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                failures.add(layout + ": " + e);
            }
        }
        // The failure message lists every failure on its own line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private static void check(String name, Class<?> binding, int[] layouts, LayoutInflater inflater) throws Exception {
        if (layouts != null) {
            // bind is static, so invoke gets null as the receiver.
            Method bind = binding.getMethod("bind", View.class);
            for (int layout : layouts) {
                assertFindsEveryView(name, bind.invoke(null, inflater.inflate(layout, null)));
            }
        } else if (binding != app.binding.SelectableLabelBinding.class) {
            // SelectableImageBinding.inflate gives the SelectableLabelBinding the mapper makes
            Method inflate = null;
            // Picks the inflate overload with the most parameters below four. Given
            // inflate(LayoutInflater) and inflate(LayoutInflater, ViewGroup, boolean), the
            // three-parameter one wins. If there is no inflate at all, the call below throws
            // NullPointerException, which is recorded as that binding's failure.
            for (Method method : binding.getMethods()) {
                if (method.getName().equals("inflate") && method.getParameterCount() < 4
                        && (inflate == null || method.getParameterCount() > inflate.getParameterCount())) {
                    inflate = method;
                }
            }
            // Calls whichever form was picked: the inflater alone, or the inflater, a fresh parent
            // and false.
            assertFindsEveryView(name, inflate.getParameterCount() == 1 ? inflate.invoke(null, inflater)
                    : inflate.invoke(null, inflater, new FrameLayout(inflater.getContext()), false));
        }
    }

    /**
     * Recurses into nested bindings, extending the name with each field so a failure names the
     * full path, for example Name.field.inner.
     */
    private static void assertFindsEveryView(String name, Object binding) throws IllegalAccessException {
        if (binding instanceof ViewBinding) {
            assertNotNull(name + ".getRoot()", ((ViewBinding) binding).getRoot());
        }
        // getFields sees only public fields, which is where view bindings keep their views and
        // nested bindings.
        for (Field field : binding.getClass().getFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                assertNotNull(name + "." + field.getName(), field.get(binding));
            } else if (ViewBinding.class.isAssignableFrom(field.getType())) {
                assertFindsEveryView(name + "." + field.getName(), field.get(binding));
            }
        }
    }
}
