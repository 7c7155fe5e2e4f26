/*
 * Loads the filter configuration shipped with the app through the TGloablConfig singleton and
 * requires the home picture filter's space types and styles and the public picture filter's space
 * types to be non-empty.
 */
package com.lorvelia.wireless.designroot.utils;

import static org.junit.Assert.assertFalse;

import com.lorvelia.design.netsdk.entity.config.TFilterParameterCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TGloablConfigTest {

    @Test
    public void shippedFilterConfigGivesThePictureFilters() {
        TFilterParameterCollection filters =
                TGloablConfig.instance().getFilterCollection(RuntimeEnvironment.getApplication());
        assertFalse(filters.getHomePicFilter().getSpaceType().isEmpty());
        assertFalse(filters.getHomePicFilter().getStyle().isEmpty());
        assertFalse(filters.getPublicPicFilter().getSpaceType().isEmpty());
    }
}
