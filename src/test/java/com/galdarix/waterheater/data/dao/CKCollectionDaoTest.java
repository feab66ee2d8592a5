/*
 * Checks the keyword list that CKCollectionDao builds for a province and a city, fetched through
 * the shared DataManager. The expected lists show which keys depend on the province and which
 * depend only on the city name.
 */
package com.galdarix.waterheater.data.dao;

import static org.junit.Assert.assertEquals;

import com.galdarix.waterheater.business.CKCollection;
import com.galdarix.waterheater.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The store map's search keywords: the nation's, then the province's, then the city's.
 */
@RunWith(RobolectricTestRunner.class)
public class CKCollectionDaoTest {

    @Test
    public void getKeysGivesNationThenProvinceThenCityKeys() {
        CKCollectionDao dao = (CKCollectionDao) DataManager.getInstance(RuntimeEnvironment.getApplication())
            .getDao(CKCollection.class);

        assertEquals(Arrays.asList("Galdarix热水器", "热水器专卖店", "Galdarix净水", "Galdarix售后服务"),
            dao.GetKeys("山东省", "青岛市"));
        // The city is the same but the province differs. The province keyword drops out and the
        // city keyword stays, so city keys are matched by the city name alone.
        assertEquals(Arrays.asList("Galdarix热水器", "热水器专卖店", "Galdarix售后服务"), dao.GetKeys("河北省", "青岛市"));
        // Neither this province nor this city adds keys, which leaves only the two nation-wide
        // ones.
        assertEquals(Arrays.asList("Galdarix热水器", "热水器专卖店"), dao.GetKeys("河北省", "石家庄市"));
    }
}
