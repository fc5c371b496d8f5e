/*
 * Covers the service pages of DetailsActivity: the dashboard's three speedometer gauges, the
 * service request list and the new request form. openServices sets user 7 and opens the SERVICES
 * page, and tests move on by tapping dashboard grid tiles. Gauge values and list counts fill in
 * after loading, so tests wait on them before asserting. A saved request is checked by returning
 * to the dashboard and the list and finding it counted and listed there.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.utils.Constants;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Service dashboard, service request list, new service request. */
public class ServiceTest extends AppTestBase {

    /**
     * Set fresh for each test by openServices.
     */
    private DetailsActivity details;

    @Before
    public void openServices() {
        loggedInAs(7, "Al Noor Trading LLC");
        details = open(Constants.Page.SERVICES);
    }

    private PointerSpeedometer gauge(int id) {
        return details.findViewById(id);
    }

    @Test
    public void dashboardGaugesShowTotalActiveAndCompleted() {
        // The seed's requests of the user's companies: 5, of which 2 active and 1 completed.
        await(() -> gauge(R.id.servicedashboardfragment_total).getSpeed() == 5);
        // Each gauge has its own maximum, checked exactly alongside its value.
        assertEquals(25, gauge(R.id.servicedashboardfragment_total).getMaxSpeed());
        assertEquals("Total", gauge(R.id.servicedashboardfragment_total).getUnit());
        assertEquals(2, gauge(R.id.servicedashboardfragment_active).getSpeed());
        assertEquals(7, gauge(R.id.servicedashboardfragment_active).getMaxSpeed());
        assertEquals(1, gauge(R.id.servicedashboardfragment_completed).getSpeed());
        assertEquals(21, gauge(R.id.servicedashboardfragment_completed).getMaxSpeed());
        assertEquals("Service Dashboard", details.getSupportActionBar().getTitle());
        assertEquals(3, ((GridView) details.findViewById(R.id.servicedashboardfragment_grid)).getAdapter().getCount());
    }

    @Test
    public void listShowsEachRequestWithItsStateAndPriority() {
        // Tile 1 opens the request list, which fills in after loading.
        tap(details, R.id.servicedashboardfragment_grid, 1);
        ListView list = details.findViewById(R.id.servicefragment_list);
        await(() -> list.getAdapter().getCount() == 5);
        assertEquals("Service List", details.getSupportActionBar().getTitle());
        // Row 1 is the high-priority request in progress.
        View row = list.getAdapter().getView(1, null, list);
        List<String> texts = texts(row);
        assertTrue(texts.contains("Leak under the staff pantry sink."));
        assertTrue(texts.contains("Al Noor Trading LLC"));
        assertTrue(texts.contains("Priority : High"));
        assertTrue(texts.contains("In Progress"));
        // The state swatch's drawable is a plain ColorDrawable, so its colour is compared with the
        // progress colour directly.
        int swatch = ((ColorDrawable) ((ImageView) row.findViewById(R.id.servicelistitem_view)).getDrawable()).getColor();
        assertEquals(ContextCompat.getColor(details, R.color.progress), swatch);
        // Row 0 is the other case: normal priority, waiting to be accepted.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Priority : Normal"));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("To Accept"));

        // Tapping a request only shows a dialog.
        list.performItemClick(row, 1, 1);
        assertEquals("Work on progress", awaitDialogText());
    }

    private MaterialSpinner spinner(int id) {
        return details.findViewById(id);
    }

    private void openNewService() {
        // Tile 0 opens the form; the priority spinner holding its two items marks the form's data
        // as loaded.
        tap(details, R.id.servicedashboardfragment_grid, 0);
        await(() -> spinner(R.id.createservicefragment_spinner_priority).getItems() != null
                && spinner(R.id.createservicefragment_spinner_priority).getItems().size() == 2);
        assertEquals("New Service", details.getSupportActionBar().getTitle());
    }

    @Test
    public void newRequestIsSentWithTheChosenIdsAndCounts() {
        // Waiting for 5 first makes the later 6 show that the new request was counted.
        await(() -> gauge(R.id.servicedashboardfragment_total).getSpeed() == 5);
        openNewService();
        // The form preselects the first company, category and priority.
        assertEquals("Al Noor Trading LLC", spinner(R.id.createservicefragment_spinner_company).getText().toString());
        assertEquals("Electrical", spinner(R.id.createservicefragment_spinner_category).getText().toString());
        assertEquals("Normal", spinner(R.id.createservicefragment_spinner_priority).getText().toString());
        // The drop-down leaves out the chosen entry, so its first row is the other priority.
        spinner(R.id.createservicefragment_spinner_priority).getListView().performItemClick(null, 0, 0);
        assertEquals("High", spinner(R.id.createservicefragment_spinner_priority).getText().toString());
        ((MaterialEditText) details.findViewById(R.id.createservicefragment_etxt_description)).setText("Door lock is broken.");
        details.findViewById(R.id.createservicefragment_btn_save).performClick();
        assertEquals("Service Updated", awaitDialogText());
        pressOk();
        // Once the dashboard reloads, the total rises from 5 to 6.
        await(() -> gauge(R.id.servicedashboardfragment_total).getSpeed() == 6);
        assertEquals("Service Dashboard", details.getSupportActionBar().getTitle());
        tap(details, R.id.servicedashboardfragment_grid, 1);
        ListView list = details.findViewById(R.id.servicefragment_list);
        await(() -> list.getAdapter().getCount() == 6);
        // The new request is the last row, index 5, with the chosen priority and the To Accept
        // state.
        List<String> row = texts(list.getAdapter().getView(5, null, list));
        assertTrue(row.contains("Door lock is broken."));
        assertTrue(row.contains("Priority : High"));
        assertTrue(row.contains("To Accept"));
    }

    @Test
    public void aRefusedRequestShowsTheServersError() {
        loggedInAs(99, "");
        // A second details screen opened for unknown user 99 shows the server's error.
        open(Constants.Page.SERVICES);
        assertEquals("Unknown user", awaitDialogText());
    }

    @Test
    public void emptyDescriptionSaysSoAndSendsNothing() {
        openNewService();
        details.findViewById(R.id.createservicefragment_btn_save).performClick();
        assertEquals("Enter Description", awaitDialogText());
        // Clearing Robolectric's record of shown dialogs keeps this one from lingering; the list
        // still having 5 rows shows nothing was sent.
        ShadowDialog.reset();
        tap(details, R.id.servicedashboardfragment_grid, 1);
        ListView list = details.findViewById(R.id.servicefragment_list);
        await(() -> list.getAdapter().getCount() == 5);
    }
}
