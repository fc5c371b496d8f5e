/*
 * Exercises the sales pages of DetailsActivity: the pie-chart dashboard, the sale list with its
 * seven-day line graph, the new-sale form and opening a sale to view or edit it. Each test starts
 * from openSales, which sets user 7 and opens the SALES page, then moves between fragments by
 * tapping grid tiles. The pie's centre text is polled by awaitTotal to learn when dashboard data
 * has loaded or reloaded. Several tests switch the session part way through with loggedInAs to
 * check how a request sent afterwards is refused.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.utils.Constants;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Sales dashboard, sale list, new sale, view and edit a sale. */
public class SalesTest extends AppTestBase {

    /**
     * Set fresh for each test by openSales; a test that switches user may reopen it.
     */
    private DetailsActivity details;

    @Before
    public void openSales() {
        loggedInAs(7, "Al Noor Trading LLC");
        details = open(Constants.Page.SALES);
    }

    private PieChart pie() {
        return details.findViewById(R.id.saledashboardfragment_chart);
    }

    private void awaitTotal(String total) {
        // Three lines ending in the total with two decimals and AED, as in 7000.00 AED.
        await(() -> pie().getCenterText().toString().equals("Last 7 days\nTotal Sale\n" + total + " AED"));
    }

    @Test
    public void dashboardShowsEachKindsShareOfTheLast7Days() {
        // Sales of the last 7 days in the seed: cash 4450, credit 700, card 1850 of 7000.
        awaitTotal("7000.00");
        assertEquals("Sales Dashboard", details.getSupportActionBar().getTitle());
        assertEquals("Noor Group", pie().getDescription().getText());
        PieDataSet slices = pie().getData().getDataSetByIndex(0);
        List<String> shares = new ArrayList<>();
        for (PieEntry slice : slices.getValues()) shares.add(slice.getLabel() + " " + String.format(Locale.US, "%.2f", slice.getY()));
        // Each slice is a percentage of the total: 4450/7000 = 63.57, 700/7000 = 10.00, 1850/7000
        // = 26.43.
        assertEquals(List.of("Cash 63.57", "Credit 10.00", "Card 26.43"), shares);
        // The formatter prints the slice's amount, not the percentage it is given: the credit
        // slice, passed 10, prints 700.0 AED.
        assertEquals("700.0 AED", slices.getValueFormatter().getFormattedValue(10f, slices.getValues().get(1), 0, new ViewPortHandler()));
        GridView grid = details.findViewById(R.id.saledashboardfragment_grid);
        // Three tiles; tile 0 opens a new sale and tile 1 the list.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void dashboardOfAWeekWithoutSalesShowsZeroShares() {
        // User 8 has no sales in the window, so the total is 0.00.
        loggedInAs(8, "Palm Electronics");
        details = open(Constants.Page.SALES);
        awaitTotal("0.00");
        PieDataSet slices = pie().getData().getDataSetByIndex(0);
        // Every share must still come out 0 when the total it is divided against is 0.
        for (PieEntry slice : slices.getValues()) assertEquals(0f, slice.getY(), 0f);
        assertEquals("0.0 AED", slices.getValueFormatter().getFormattedValue(0f, slices.getValues().get(0), 0, new ViewPortHandler()));
    }

    private ListView openList() {
        // The wait ends only once the adapter has rows, so this helper cannot be used for an empty
        // list.
        tap(details, R.id.saledashboardfragment_grid, 1);
        ListView list = details.findViewById(R.id.salefragment_list);
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void saleListShowsTheLast7DaysWithDailyTotalsOldestFirst() {
        ListView list = openList();
        assertEquals("Sales List", details.getSupportActionBar().getTitle());
        assertEquals(4, list.getAdapter().getCount());
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.contains("Al Noor Trading LLC"));
        assertTrue(row.contains("Status : draft"));
        assertTrue(row.contains("2000.0"));
        List<Entry> points = ((LineChart) details.findViewById(R.id.salefragment_linegraph)).getData().getDataSetByIndex(0).getValues();
        List<Float> totals = new ArrayList<>();
        for (Entry point : points) totals.add(point.getY());
        // One point per day, oldest first: sales fall on the third, sixth and seventh days, 1500 +
        // 3500 + 2000 = 7000, the dashboard's total, with today's 2000 matching row 0.
        assertEquals(List.of(0f, 0f, 1500f, 0f, 0f, 3500f, 2000f), totals);
        assertTrue(points.get(0).getX() < points.get(6).getX());
        XAxis axis = ((LineChart) details.findViewById(R.id.salefragment_linegraph)).getXAxis();
        Calendar day = Calendar.getInstance();
        // Walks back from today: point 6 is today and point 0 is six days ago, each label
        // formatted d/M/yyyy.
        for (int i = 6; i >= 0; i--, day.add(Calendar.DATE, -1)) {
            assertEquals(new SimpleDateFormat("d/M/yyyy", Locale.US).format(day.getTime()), axis.getValueFormatter().getFormattedValue(points.get(i).getX(), axis));
        }
        assertEquals(View.GONE, details.findViewById(R.id.salefragment_txt_empty).getVisibility());
    }

    @Test
    public void saleListOfAUserWithoutRecentSalesShowsTheEmptyText() {
        loggedInAs(8, "Palm Electronics");
        // The dashboard was loaded for user 7, but the list request uses the session switched to
        // user 8.
        tap(details, R.id.saledashboardfragment_grid, 1);
        TextView empty = details.findViewById(R.id.salefragment_txt_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data available", empty.getText().toString());
    }

    private void type(int id, String text) {
        ((EditText) details.findViewById(id)).setText(text);
    }

    @Test
    public void newSaleIsSavedAsADraftAndCountsInTheDashboard() {
        awaitTotal("7000.00");
        tap(details, R.id.saledashboardfragment_grid, 0);
        MaterialSpinner companies = details.findViewById(R.id.addsalefragment_spinner);
        // The company spinner is filled by a request, with two items expected and the first
        // preselected.
        await(() -> companies.getItems() != null && companies.getItems().size() == 2);
        assertEquals("Al Noor Trading LLC", companies.getText().toString());
        // The sale date defaults to today, formatted with the default locale.
        String today = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, ((TextView) details.findViewById(R.id.addsalefragment_txt_saledate)).getText().toString());
        type(R.id.addsalefragment_etxt_cashsale, "100.5");
        type(R.id.addsalefragment_etxt_creditcard, "20");
        // A lone dot in the credit sale is accepted as zero: 100.5 + 20 + 0 raises the total from
        // 7000.00 to 7120.50.
        type(R.id.addsalefragment_etxt_creditsale, ".");
        details.findViewById(R.id.addsalefragment_btn_save).performClick();
        assertEquals("Sale Updated", awaitDialogText());
        // Confirming the dialog returns to the dashboard, which reloads.
        pressOk();
        awaitTotal("7120.50");
        assertEquals("Sales Dashboard", details.getSupportActionBar().getTitle());

        ListView list = openList();
        // The new draft is one more row in the window, making 5.
        assertEquals(5, list.getAdapter().getCount());
    }

    private boolean refreshing() {
        // Whether the form's swipe-refresh spinner is running; tests expect it off after a refused
        // or unsent save.
        return ((SwipeRefreshLayout) details.findViewById(R.id.addsalefragment_swiperefresh)).isRefreshing();
    }

    @Test
    public void aNewSaleIsNotSentWithoutACompany() {
        // User 99 gets an Unknown user error when the form loads, leaving no company to pick.
        loggedInAs(99, "");
        tap(details, R.id.saledashboardfragment_grid, 0);
        assertEquals("Unknown user", awaitDialogText());
        pressOk();
        // Saving with no company stops before anything is sent.
        details.findViewById(R.id.addsalefragment_btn_save).performClick();
        assertEquals("Company is not selected", awaitDialogText());
        assertFalse(refreshing());
    }

    @Test
    public void aNewSaleSavedAfterTheLoginEndedIsRefused() {
        tap(details, R.id.saledashboardfragment_grid, 0);
        MaterialSpinner companies = details.findViewById(R.id.addsalefragment_spinner);
        await(() -> companies.getItems() != null && companies.getItems().size() == 2);
        // The session ends after the form has loaded, so only the save request is refused.
        loggedInAs(-1, "");
        details.findViewById(R.id.addsalefragment_btn_save).performClick();
        assertEquals("Authentication fail", awaitDialogText());
        assertFalse(refreshing());
    }

    private void openSale(ListView list, int position) {
        // The row view is freshly inflated for the click; the save button appearing marks the sale
        // form as shown.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await(() -> details.findViewById(R.id.addsalefragment_btn_save) != null);
    }

    @Test
    public void aDraftSaleOpensLockedAndCanBeUnlockedAndUpdated() {
        ListView list = openList();
        openSale(list, 0);
        Button button = details.findViewById(R.id.addsalefragment_btn_save);
        EditText cash = details.findViewById(R.id.addsalefragment_etxt_cashsale);
        assertEquals("1200.0", cash.getText().toString());
        assertEquals("Status : draft", ((TextView) details.findViewById(R.id.addsalefragment_status)).getText().toString());
        String saleDay = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(new Date());
        assertEquals(saleDay, ((TextView) details.findViewById(R.id.addsalefragment_txt_saledate)).getText().toString());
        // A draft opens read-only with an Edit button.
        assertFalse(cash.isEnabled());
        assertEquals("Edit", button.getText().toString());

        // The first click unlocks the amounts but keeps the company fixed and turns the button
        // into Update; the second click sends.
        button.performClick();
        assertTrue(cash.isEnabled());
        assertFalse(details.findViewById(R.id.addsalefragment_spinner).isEnabled());
        assertEquals("Update", button.getText().toString());
        cash.setText("1300");
        button.performClick();
        assertEquals("Sale Updated", awaitDialogText());
        pressOk();
        // Raising 1200 to 1300 adds 100, taking 7000.00 to 7100.00.
        awaitTotal("7100.00");
        // Editing changes the existing row, so the count stays 4 and row 0 shows 1300.0.
        await(() -> list.getAdapter().getCount() == 4 && texts(list.getAdapter().getView(0, null, list)).contains("1300.0"));
    }

    @Test
    public void aSaleThatIsNotADraftShowsNoButton() {
        ListView list = openList();
        openSale(list, 1);
        assertEquals("Status : done", ((TextView) details.findViewById(R.id.addsalefragment_status)).getText().toString());
        // A sale that is done hides the button, so it cannot be changed.
        assertEquals(View.GONE, details.findViewById(R.id.addsalefragment_btn_save).getVisibility());
    }

    @Test
    public void aSaleEditedAfterTheLoginEndedIsRefused() {
        ListView list = openList();
        openSale(list, 0);
        // This click only unlocks the form; the session ends before the second click sends the
        // update.
        details.findViewById(R.id.addsalefragment_btn_save).performClick();
        loggedInAs(-1, "");
        details.findViewById(R.id.addsalefragment_btn_save).performClick();
        assertEquals("Authentication fail", awaitDialogText());
        assertFalse(refreshing());
    }
}
