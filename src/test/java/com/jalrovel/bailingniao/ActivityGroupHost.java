package com.jalrovel.bailingniao;

import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets an ActivityGroup run its TabHost's child activities under Robolectric as Android does: Robolectric's own
 * TabHost shadow only records the tabs (so these pass-through shadows put the real TabHost back, via
 * {@code @Config(shadows = ...)}), and its ActivityThread has no system context for the SDK-sandbox check that
 * Android 15 makes while a LocalActivityManager launches a child, so {@link #install()} turns that check off.
 */
public final class ActivityGroupHost {
    private ActivityGroupHost() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    public static void install() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.<com.android.sdksandbox.flags.FeatureFlags>getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }
}
