/*
 * Shows the signed-in user's profile from values stored in the "Ballari" preferences: a profile
 * picture and company logo loaded by Picasso, and name, mobile number, e-mail and address texts.
 * All of it happens in onCreateView, which reads each value, filters out empty or placeholder
 * values and fills the views. No request is made here beyond Picasso's image loads. onAttach keeps
 * the host as a ProfileUpdateFragment when it implements that interface.
 */
package com.dradaria.bellari.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment {

    TextView txtEmailID, txtAddress, txtUsername, txtTransportName, txtMobileNo;
    CircleImageView ProfileFab;
    ImageView company_logo_image;
    /**
     * Null when the host lacks the interface; this class never calls it.
     */
    ProfileUpdateFragment profileUpdateFragment;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfileUpdateFragment) {
            profileUpdateFragment = (ProfileUpdateFragment) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        ProfileFab = view.findViewById(R.id.ProfileFab);
        company_logo_image = view.findViewById(R.id.company_logo_image);
        txtUsername = view.findViewById(R.id.txtUsername);
        txtTransportName = view.findViewById(R.id.txtTransportName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtMobileNo = view.findViewById(R.id.txtMobileNo);
        txtEmailID = view.findViewById(R.id.txtEmailID);

        // This value and imageOwnerURl are both read from the same "USER_PROFILE_IMAGE" key, so
        // the two nested emptiness checks below pass or fail together.
        String imageURl = MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("USER_PROFILE_IMAGE", "");
        System.out.println("Image Url : "+imageURl);
        String imageOwnerURl = MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("USER_PROFILE_IMAGE", "");
        if (!TextUtils.isEmpty(imageOwnerURl)) {
            if (!TextUtils.isEmpty(imageURl)) {
                // Loading is skipped when the stored value equals this fixed string in any letter
                // case, and the view then keeps the image its layout gives it. Otherwise Picasso
                // shows the user icon while loading and on error, and scales the image to 580 by
                // 383 pixels.
                if (!imageURl.equalsIgnoreCase("http://203.0.113.10/AppAPI")) {
                    Picasso.with(getActivity())
                            .load(imageOwnerURl)
                            .placeholder(R.drawable.ic_user_profile_icon)
                            .error(R.drawable.ic_user_profile_icon)
                            .resize(580, 383)
                            .into(ProfileFab);
                }
            }
        }

        // imageURl is reused for the logo, which goes through the same empty and fixed-string
        // checks before Picasso loads it into company_logo_image.
        imageURl = MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("COMPANY_LOGO", "");
        if (!TextUtils.isEmpty(imageURl)||!TextUtils.isEmpty(imageURl)) {
            if (!imageURl.equalsIgnoreCase("http://203.0.113.10/AppAPI")) {
                Picasso.with(getActivity())
                        .load(imageURl)
                        .placeholder(R.drawable.ic_user_profile_icon)
                        .error(R.drawable.ic_user_profile_icon)
                        .resize(580, 383)
                        .into(company_logo_image);
            }
        }

        // Each stored value passes through AppUtill.checkResponce before the checks below; a
        // missing key starts as an empty string.
        String firstname = AppUtill.checkResponce(MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("USER_FIRSTNAME", ""));
        String strMobileNo = AppUtill.checkResponce(MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("USER_MOBILE_NO", ""));
        String strEmail = AppUtill.checkResponce(MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("USER_EMAIL", ""));
        String strAdress = AppUtill.checkResponce(MySharedPreferences.getInstance(getActivity(), "Ballari").
                getString("ADDRESS", ""));
        // A name that is empty, "NA" or "null" in any letter case shows "Username"; any other
        // value is shown as it is. For example "null" and "NULL" both give "Username".
        if (!TextUtils.isEmpty(firstname)) {
            if (!firstname.equalsIgnoreCase("NA") && !firstname.equalsIgnoreCase("")) {
                if (!firstname.equalsIgnoreCase("null")) {
                    txtUsername.setText("" + firstname);
                } else {
                    txtUsername.setText("Username");
                }
            } else {
                txtUsername.setText("Username");
            }

        } else {
            txtUsername.setText("Username");
        }


        // The mobile number gets an "M : " prefix, and the same placeholder cases clear the text
        // instead of showing a default. For example "NA" gives "", while "12345" gives "M :
        // 12345".
        if (!TextUtils.isEmpty(strMobileNo)) {
            if (!strMobileNo.equalsIgnoreCase("NA") && !strMobileNo.equalsIgnoreCase("")) {
                if (!strMobileNo.equalsIgnoreCase("null")) {
                    txtMobileNo.setText("M : " + strMobileNo);
                } else {
                    txtMobileNo.setText("");
                }
            } else {
                txtMobileNo.setText("");
            }

        } else {
            txtMobileNo.setText("");
        }


        // The e-mail follows the same rule with an "E : " prefix.
        if (!TextUtils.isEmpty(strEmail)) {
            if (!strEmail.equalsIgnoreCase("NA") && !strEmail.equalsIgnoreCase("")) {
                if (!strEmail.equalsIgnoreCase("null")) {
                    txtEmailID.setText("E : " + strEmail);
                } else {
                    txtEmailID.setText("");
                }
            } else {
                txtEmailID.setText("");
            }
        } else {
            txtEmailID.setText("");
        }

        // The address is shown without a prefix and is cleared for the same placeholder values.
        if (!TextUtils.isEmpty(strAdress)) {
            if (!strAdress.equalsIgnoreCase("NA") && !strAdress.equalsIgnoreCase("")) {
                if (!strAdress.equalsIgnoreCase("null")) {
                    txtAddress.setText("" + strAdress);
                } else {
                    txtAddress.setText("");
                }
            } else {
                txtAddress.setText("");
            }

        } else {
            txtAddress.setText("");
        }


        return view;
    }

    public interface ProfileUpdateFragment {
        void updatelistener();
    }
}
