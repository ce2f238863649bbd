/*
 * Checks small app rules under Robolectric: the JSON check in AppUtill, the email and mobile rules
 * of Validator, when MySharedPreferences writes become visible, the text the transporter and
 * vehicle suggestion filters give for a picked item, and how TestListAdapter keeps each row's
 * radio choice when a row view is reused. Each test builds its objects from the Robolectric
 * application context. The preferences test and the adapter test touch shared state: the
 * preferences file named Ballari and the static selectedAnswers list.
 */
package com.dradaria.bellari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.adapter.TestListAdapter;
import com.dradaria.bellari.adapter.TransporterNameAdapter;
import com.dradaria.bellari.adapter.VehicleNoAdapter;
import com.dradaria.bellari.api.been.TransporterList;
import com.dradaria.bellari.api.been.VehicleNo;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Validator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void jsonCheckAcceptsObjectsAndArraysOnly() {
        assertTrue(AppUtill.isJSONValid("{\"responsecode\":\"200\"}"));
        assertTrue(AppUtill.isJSONValid("[{\"responsecode\":\"200\"}]"));
        assertFalse(AppUtill.isJSONValid("<html>"));
        // An empty string counts as invalid.
        assertFalse(AppUtill.isJSONValid(""));
        // A null argument must give false rather than an exception.
        assertFalse(AppUtill.isJSONValid(null));
    }

    @Test
    public void validatorAcceptsEmailsAndTenOrThirteenCharacterMobiles() {
        assertTrue(Validator.isValidEmail("suresh@mail.example"));
        assertFalse(Validator.isValidEmail("suresh.mail.example"));
        assertFalse(Validator.isValidEmail(""));
        // Ten digits pass, and so does the 13-character form with a plus and country code, while
        // 11 digits fail, so the rule goes by length and not by a numeric range.
        assertTrue(Validator.isValidMobile("9845012377"));
        assertTrue(Validator.isValidMobile("+919845012377"));
        assertFalse(Validator.isValidMobile("98450123771"));
        // A letter inside a ten-character number fails, so the right length alone is not enough.
        assertFalse(Validator.isValidMobile("98450a2377"));
        assertFalse(Validator.isValidMobile(null));
    }

    @Test
    public void preferencesTakeEffectOnCommitAndReachLaterInstances() {
        Context app = RuntimeEnvironment.getApplication();
        MySharedPreferences prefs = MySharedPreferences.getInstance(app, "Ballari");
        prefs.putString("USERID", "3");
        // Before commit, a fresh getInstance does not see the value and returns the default "", so
        // putString only stages the change.
        assertEquals("", MySharedPreferences.getInstance(app, "Ballari").getString("USERID", ""));
        assertTrue(prefs.commit());
        // After commit, a later getInstance with the same name reads the stored value.
        assertEquals("3", MySharedPreferences.getInstance(app, "Ballari").getString("USERID", ""));
    }

    @Test
    public void pickedSuggestionReadsAsItsNameOrNumber() {
        Context app = RuntimeEnvironment.getApplication();
        TransporterList transporter = new TransporterList();
        transporter.setTransportername("Sri Durga Transport");
        VehicleNo vehicle = new VehicleNo();
        vehicle.setVehicleNo("KA34A1234");
        // convertResultToString is the text an AutoCompleteTextView puts in its field when a
        // suggestion is picked: the transporter name for a TransporterList item and the vehicle
        // number for a VehicleNo item. The adapters get empty lists because only their filters are
        // used.
        assertEquals("Sri Durga Transport", new TransporterNameAdapter(app, R.layout.city_list_item, new ArrayList<>())
                .getFilter().convertResultToString(transporter));
        assertEquals("KA34A1234", new VehicleNoAdapter(app, R.layout.city_list_item, new ArrayList<>())
                .getFilter().convertResultToString(vehicle));
    }

    @Test
    public void recycledAnswerRowShowsTheAnswerOfItsNewPosition() {
        Context app = RuntimeEnvironment.getApplication();
        TestListAdapter adapter = new TestListAdapter(app, new ArrayList<>(List.of("first", "second", "third")));
        FrameLayout parent = new FrameLayout(app);
        // A null convertView makes the adapter build a new row; checking check2 then records
        // answer 2 for position 0.
        View row = adapter.getView(0, null, parent);
        ((RadioButton) row.findViewById(R.id.check2)).setChecked(true);

        // Binding the same row to position 1 must clear check2, because position 1 has no answer
        // yet; checking check4 then records answer 4 for it.
        row = adapter.getView(1, row, parent);
        assertFalse(((RadioButton) row.findViewById(R.id.check2)).isChecked());
        ((RadioButton) row.findViewById(R.id.check4)).setChecked(true);

        // Binding the row back to position 0 restores that position's own choice.
        row = adapter.getView(0, row, parent);
        assertTrue(((RadioButton) row.findViewById(R.id.check2)).isChecked());
        // selectedAnswers holds one entry per item, by position: 2 for the first, 4 for the second
        // and 0 for the third, which was never answered.
        assertEquals(List.of(2, 4, 0), TestListAdapter.selectedAnswers);
    }
}
