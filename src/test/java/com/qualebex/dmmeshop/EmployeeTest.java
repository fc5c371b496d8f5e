/*
 * Checks the employee page of DetailsActivity, opened fresh for user 7 before each test: the
 * dashboard's six expiry counts and four-tile grid, the employee list's search, and the six expiry
 * lists each reached from a dashboard tile and left with Back. Server replies arrive on the main
 * looper, so each check that needs them runs inside await.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.manager.ObjectFactory;
import com.qualebex.dmmeshop.utils.Constants;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Employee dashboard, employee list with search, the six expiry lists. */
public class EmployeeTest extends AppTestBase {

    /**
     * Reassigned by openEmployees before every test, so no activity carries over between tests.
     */
    private DetailsActivity details;

    @Before
    public void openEmployees() {
        loggedInAs(7, "Al Noor Trading LLC");
        details = open(Constants.Page.EMPLOYEE);
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheSixExpiryCounts() {
        // The driving-licence count reaching 4 is taken as the sign the reply has arrived; the
        // other five counts are then read without waiting.
        await(() -> text(R.id.employeedashboardfragment_txt_drivinglicence).equals("4"));
        assertEquals("Employee Dashboard", details.getSupportActionBar().getTitle());
        assertEquals("1", text(R.id.employeedashboardfragment_txt_emirateid));
        assertEquals("2", text(R.id.employeedashboardfragment_txt_healthcard));
        assertEquals("3", text(R.id.employeedashboardfragment_txt_labourcard));
        assertEquals("0", text(R.id.employeedashboardfragment_txt_passport));
        assertEquals("2", text(R.id.employeedashboardfragment_txt_visa));
        assertEquals(4, ((GridView) details.findViewById(R.id.employeefragment_grid)).getAdapter().getCount());
        // Tile 2 is expected to bring up a Work on progress dialog rather than a screen.
        tap(details, R.id.employeefragment_grid, 2);
        assertEquals("Work on progress", awaitDialogText());
    }

    @Test
    public void employeeListIsSearchedByNameOrCodeInAnyCase() {
        tap(details, R.id.employeefragment_grid, 0);
        ListView list = details.findViewById(R.id.employeelistfragment_list);
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("Employee List", details.getSupportActionBar().getTitle());
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.containsAll(List.of("Ahmed Rashid", "EMP001", "Al Noor Trading LLC", "Employee : active")));

        SearchView search = details.findViewById(R.id.employeelistfragment_searchView);
        // Search ignores case and matches either name or code: RA finds two rows, emp004 the one
        // with code EMP004, and an empty query brings all four back.
        search.setQuery("RA", false);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Imran Qureshi"));
        search.setQuery("emp004", false);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Priya Nair"));
        search.setQuery("", false);
        await(() -> list.getAdapter().getCount() == 4);

        // Refreshes with staffListAPI as user 8, so the search must run on the reloaded list.
        searchAfterRefreshingToTheOtherUser(list, search, () -> ObjectFactory.getInstance(details).getEmployeeManager().staffListAPI());
    }

    @Test
    public void eachExpiryTileOpensItsList() {
        // Each row holds a dashboard tile, a list, an empty-text view, an expected row count and a
        // title string. The counts repeat the dashboard's, so passport, at 0, is the one case
        // where the empty text shows and the rest hide it.
        int[][] lists = {
                {R.id.employeedashboardfragment_lyt_passport, R.id.passportexpire_list, R.id.passportexpire_txt_empty, 0, R.string.passport_expired_list},
                {R.id.employeedashboardfragment_lyt_visa, R.id.visaexpire_list, R.id.visaexpire_txt_empty, 2, R.string.visa_expired_list},
                {R.id.employeedashboardfragment_lyt_labourcard, R.id.labourcardexpire_list, R.id.labourcardexpire_txt_empty, 3, R.string.labour_card_expired_list},
                {R.id.employeedashboardfragment_lyt_healthcard, R.id.healthcardexpire_list, R.id.healthcardexpire_txt_empty, 2, R.string.health_card_expired_list},
                {R.id.employeedashboardfragment_lyt_emirateid, R.id.emirateidexpire_list, R.id.emirateidexpire_txt_empty, 1, R.string.emirate_id_expired_list},
                {R.id.employeedashboardfragment_lyt_drivinglicence, R.id.licenceexpire_list, R.id.licenceexpire_txt_empty, 4, R.string.licence_expired_list},
        };
        for (int[] expiry : lists) {
            details.findViewById(expiry[0]).performClick();
            // A zero-count list never satisfies the second test, so for it the visible empty text
            // is the only sign that loading has finished.
            await(() -> details.findViewById(expiry[2]) != null && details.findViewById(expiry[2]).getVisibility() == View.VISIBLE
                    || details.findViewById(expiry[1]) != null && ((ListView) details.findViewById(expiry[1])).getAdapter().getCount() > 0);
            assertEquals(expiry[3], ((ListView) details.findViewById(expiry[1])).getAdapter().getCount());
            assertEquals(expiry[3] == 0 ? View.VISIBLE : View.GONE, details.findViewById(expiry[2]).getVisibility());
            assertEquals(details.getString(expiry[4]), details.getSupportActionBar().getTitle());
            // Back pops the list; waiting until its view is gone makes the next tile click land on
            // the dashboard, whose title is back.
            details.onBackPressed();
            await(() -> details.findViewById(expiry[1]) == null);
            assertEquals("Employee Dashboard", details.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void aReusedExpiryRowDropsTheDateOfTheRowBefore() throws Exception {
        // Each row holds a dashboard tile, a list and the setter, called by reflection, that
        // clears the first entry's expiry date.
        Object[][] lists = {
                {R.id.employeedashboardfragment_lyt_visa, R.id.visaexpire_list, "setVisa_expiry"},
                {R.id.employeedashboardfragment_lyt_labourcard, R.id.labourcardexpire_list, "setLabour_expiry"},
                {R.id.employeedashboardfragment_lyt_emirateid, R.id.emirateidexpire_list, "setEmirates_expiry"},
        };
        for (Object[] expiry : lists) {
            details.findViewById((int) expiry[0]).performClick();
            await(() -> details.findViewById((int) expiry[1]) != null && ((ListView) details.findViewById((int) expiry[1])).getAdapter().getCount() > 0);
            ListView list = details.findViewById((int) expiry[1]);
            // Row 0 is bound once with its date, then the date is cleared and the row rebound into
            // the same view; exactly one text changing, to an empty one, shows the new binding
            // blanks the date instead of keeping the old one.
            View row = list.getAdapter().getView(0, null, list);
            List<String> dated = texts(row);
            Object entry = list.getAdapter().getItem(0);
            entry.getClass().getMethod((String) expiry[2], String.class).invoke(entry, "");
            List<String> undated = texts(list.getAdapter().getView(0, row, list));
            assertTrue(undated.contains(""));
            assertEquals(1, dated.stream().filter(text -> !undated.contains(text)).count());
            details.onBackPressed();
            await(() -> details.findViewById((int) expiry[1]) == null);
        }
    }

    @Test
    public void visaListShowsVisitVisasAsSuch() {
        details.findViewById(R.id.employeedashboardfragment_lyt_visa).performClick();
        // The visa list holds two entries: the first shows its visa number, valid status and
        // company, the second is shown as In visit visa.
        await(() -> details.findViewById(R.id.visaexpire_list) != null && ((ListView) details.findViewById(R.id.visaexpire_list)).getAdapter().getCount() == 2);
        ListView list = details.findViewById(R.id.visaexpire_list);
        List<String> resident = texts(list.getAdapter().getView(0, null, list));
        assertTrue(resident.containsAll(List.of("Ahmed Rashid", "201/2021/1001", "Visa : valid", "Al Noor Trading LLC")));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).containsAll(List.of("Maria Santos", "In visit visa")));
    }
}
