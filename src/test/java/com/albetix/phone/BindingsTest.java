/*
 * Inflates four view-binding classes with the application's inflater and checks that each one's
 * named view is bound. This shows those layouts still inflate and still keep those ids.
 */
package com.albetix.phone;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import com.albetix.phone.databinding.DialogAnnouncementBinding;
import com.albetix.phone.databinding.ViewLivePlayBinding;
import com.albetix.phone.databinding.ViewShortLivePlayNmcBinding;
import com.albetix.phone.databinding.PostVideoActivityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void unusedBindingsInflateTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // A generated binding's inflate throws if a required view is missing, and the assertion
        // also catches a null field.
        assertNotNull(PostVideoActivityBinding.inflate(inflater).videoUploadProgress);
        assertNotNull(DialogAnnouncementBinding.inflate(inflater).switchEnable);
        assertNotNull(ViewLivePlayBinding.inflate(inflater).smallContainer);
        assertNotNull(ViewShortLivePlayNmcBinding.inflate(inflater).ivLiving);
    }
}
