/*
 * Checks the day-based rules that step counting relies on: HealthDatabase storage keyed by date,
 * the DateUtil dates derived from the server time in BaseActivity.secondaryId, and the seven-slot
 * weekly step string from HttpGetter. The tests set secondaryId themselves because the database
 * and the date helpers read it. tearDown clears it, so the next test starts without a server time.
 */
package com.dravovel.linkerappbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.HttpGetter;
import com.dravovel.linkerappbd.db.HealthDatabase;
import com.dravovel.linkerappbd.entity.HealthEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the step jobs rest on: the health database, the week's dates, the weekly step string. */
@RunWith(RobolectricTestRunner.class)
public class StepRulesTest {

    @After
    public void tearDown() {
        BaseActivity.secondaryId = null;
    }

    private static HealthEntity day(String date, int steps, int flow) {
        HealthEntity entity = new HealthEntity();
        entity.setDate(date);
        entity.setStepNumber(steps);
        entity.setFlow(flow);
        return entity;
    }

    /** Saves as the app does: on the record's own day. */
    private static void save(HealthDatabase db, HealthEntity entity) {
        // The server time is the eight-digit date followed by nine time digits: "20261214" +
        // "080000000" gives "20261214080000000", the same shape weekDatesFollowTheServerDay uses.
        BaseActivity.secondaryId = entity.getDate() + "080000000";
        db.saveHealthInfo(entity);
    }

    @Test
    public void databaseInsertsUpdatesSumsAndChecksFlow() {
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        // This save runs before save() has set a server time in this test, and it is refused.
        assertFalse(db.saveHealthInfo(day("20261214", 0, 0)));
        save(db, day("20261214", 100, 0));
        // A second save for the same date replaces the first. The Monday row ends at 400, not 500,
        // and three rows remain for the three dates.
        save(db, day("20261214", 400, 0));
        save(db, day("20261215", 300, 20));
        save(db, day("20261216", 200, 0));

        // The current record follows the last server time set, the 16th, so it is that day's 200
        // steps.
        assertEquals(200, db.getCurrentRecord().getStepNumber());
        List<?> monday = db.queryRange("20261214", "20261214");
        assertEquals(1, monday.size());
        assertEquals(400, ((HealthEntity) monday.get(0)).getStepNumber());
        assertEquals(3, db.getAllRecords().size());
        // The sum over the 14th and 15th is 400 + 300 = 700.
        assertEquals(700, db.sumStepNumber("20261214", "20261215"));
        assertEquals(400, db.maxStepNumber());
        assertEquals(20, db.sumFlow());
        assertEquals(2, db.queryRange("20261215", "20261216").size());
        // as written: true when no day in the range has flow
        assertTrue(db.hasFlowInRange("20261216", "20261216"));
        assertFalse(db.hasFlowInRange("20261214", "20261216"));
    }

    @Test
    public void weekDatesFollowTheServerDay() {
        BaseActivity.secondaryId = "20261216093000000"; // a Wednesday
        // The date is the first eight characters of the server time. Counting back from the 16th,
        // the week starts on the 14th, one week back is the 9th, and six days back is the 10th.
        assertEquals("20261216", DateUtil.getNowDate());
        assertEquals("20261214", DateUtil.getLastMonday());
        assertEquals("20261215", DateUtil.getPreviousMonday());
        assertEquals("20261209", DateUtil.getDateOneWeekAgo());
        assertEquals("20261210", DateUtil.getDateDaysAgo(6));
        BaseActivity.secondaryId = "20261220093000000"; // a Sunday belongs to the week from Monday
        assertEquals("20261214", DateUtil.getLastMonday());

        // isSunday tells a Monday, as its comment says
        assertTrue(DateUtil.isSunday("20261214"));
        assertFalse(DateUtil.isSunday("20261220"));
        assertFalse(DateUtil.isSunday(""));
        assertEquals("2026年12月16日", DateUtil.formatChineseDate("20261216"));
        assertNull(DateUtil.formatChineseDate("Dec 16"));
    }

    @Test
    public void weeklyStepsFillMissingDaysAndRefuseOtherSizes() {
        HttpGetter getter = new HttpGetter();
        List<HealthEntity> week = new ArrayList<HealthEntity>();
        week.add(day("20261216", 300, 0));
        week.add(day("20261214", 100, 0));
        // Each slot is a day counted from the given Monday and ends with a comma, whatever order
        // the list has. The 14th's 100 lands in slot one and the 16th's 300 in slot three; days
        // without a record get 0.
        assertEquals("100,0,300,0,0,0,0,", getter.buildWeeklySteps("20261214", week));

        // An empty list gives null, and so does the list of eight records once six more are added.
        assertNull(getter.buildWeeklySteps("20261214", new ArrayList<HealthEntity>()));
        for (int i = 0; i < 6; i++) {
            week.add(day("2026121" + i, 1, 0));
        }
        assertNull(getter.buildWeeklySteps("20261214", week));
    }
}
