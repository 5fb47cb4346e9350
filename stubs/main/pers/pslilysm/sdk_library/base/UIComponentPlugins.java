// Stand-in for pslilysm sdk_library's UIComponentPlugins (the library is not served on Maven
// Central): finds the fragment a ViewPager2 adapter already restored for a page, or makes a new one.
package pers.pslilysm.sdk_library.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pers.pslilysm.sdk_library.util.reflection.ReflectionUtil;

public final class UIComponentPlugins {
    private UIComponentPlugins() {
    }

    /** Gives the tag a pager's fragment is kept under in the fragment manager. */
    public interface FragmentTagFinder {
        String findTag(int index);
    }

    /** ViewPager2's FragmentStateAdapter keeps page i under the tag "f" + its item id (i by default). */
    private static final FragmentTagFinder VIEW_PAGER2_FINDER = index -> "f" + index;

    public static FragmentTagFinder getSViewPager2Finder() {
        return VIEW_PAGER2_FINDER;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findOrCreateFmt(Class<T> clazz, FragmentTagFinder finder,
                                                         FragmentManager fragmentManager, int index) {
        Fragment found = fragmentManager.findFragmentByTag(finder.findTag(index));
        if (clazz.isInstance(found)) return (T) found;
        try {
            return ReflectionUtil.newInstance(clazz);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
