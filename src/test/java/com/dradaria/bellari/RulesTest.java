package com.dradaria.bellari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.adapter.TransporterNameAdapter;
import com.dradaria.bellari.adapter.VehicleNoAdapter;
import com.dradaria.bellari.api.been.TransporterList;
import com.dradaria.bellari.api.been.VehicleNo;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Validator;

import java.util.ArrayList;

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
        assertFalse(AppUtill.isJSONValid(""));
        assertFalse(AppUtill.isJSONValid(null));
    }

    @Test
    public void validatorAcceptsEmailsAndTenOrThirteenCharacterMobiles() {
        assertTrue(Validator.isValidEmail("suresh@mail.example"));
        assertFalse(Validator.isValidEmail("suresh.mail.example"));
        assertFalse(Validator.isValidEmail(""));
        assertTrue(Validator.isValidMobile("9845012377"));
        assertTrue(Validator.isValidMobile("+919845012377"));
        assertFalse(Validator.isValidMobile("98450123771"));
        assertFalse(Validator.isValidMobile("98450a2377"));
        assertFalse(Validator.isValidMobile(null));
    }

    @Test
    public void preferencesTakeEffectOnCommitAndReachLaterInstances() {
        Context app = RuntimeEnvironment.getApplication();
        MySharedPreferences prefs = MySharedPreferences.getInstance(app, "Ballari");
        prefs.putString("USERID", "3");
        assertEquals("", MySharedPreferences.getInstance(app, "Ballari").getString("USERID", ""));
        assertTrue(prefs.commit());
        assertEquals("3", MySharedPreferences.getInstance(app, "Ballari").getString("USERID", ""));
    }

    @Test
    public void pickedSuggestionReadsAsItsNameOrNumber() {
        Context app = RuntimeEnvironment.getApplication();
        TransporterList transporter = new TransporterList();
        transporter.setTransportername("Sri Durga Transport");
        VehicleNo vehicle = new VehicleNo();
        vehicle.setVehicleNo("KA34A1234");
        assertEquals("Sri Durga Transport", new TransporterNameAdapter(app, R.layout.city_list_item, new ArrayList<>())
                .getFilter().convertResultToString(transporter));
        assertEquals("KA34A1234", new VehicleNoAdapter(app, R.layout.city_list_item, new ArrayList<>())
                .getFilter().convertResultToString(vehicle));
    }
}
