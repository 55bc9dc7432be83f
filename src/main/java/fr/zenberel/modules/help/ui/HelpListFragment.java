/*
 * Shows emergency numbers taken from its arguments, so the list needs no network fetch. afterViews
 * stamps each Phone with its distance from the last location, sorts the list through HelpManager
 * and shows it under a themed header. A click opens the dialer. When a location is known, it then
 * hands the position, the phone and the device's own number to sendPosition, which runs in the
 * background.
 */
package fr.zenberel.modules.help.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.help.core.HelpManager;
import fr.zenberel.modules.help.core.model.Phone;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;

/**
 * The emergency numbers, nearest first, under the module's description. A tap dials the number
 * and sends the user's position, with the number called, to the CMS.
 */
@EFragment
public class HelpListFragment extends BaseListFragment<Phone> {

    @FragmentArg
    ArrayList<Phone> phones;
    @FragmentArg
    LocalizedString description;

    @Bean
    HelpManager helpManager;
    @Bean
    LocationManager locationManager;

    @Override
    protected String getTitle() {
        // An empty or missing overidedTitle gives null.
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : null;
    }

    @AfterViews
    void afterViews() {
        // Refresh is disabled because the list is built once from the arguments.
        setEnabledSwipeRefreshLayout(false);
        Location location = locationManager.getLocation();
        // phones must have been given as an argument; a null location leaves each distance as it
        // was.
        for (Phone phone : phones) {
            phone.setDistance(location);
        }
        ThemedBaseQuickAdapter<Phone> adapter = new ThemedBaseQuickAdapter<Phone>(getActivity(), R.layout.help_list_item) {
            @Override
            protected void convert(ThemedBaseAdapterHelper helper, Phone phone) {
                helper.setText(R.id.helpPhoneName, languageHelper.getValue(phone.getName()));
                helper.setText(R.id.helpPhoneNumber, phone.getPhone());
                helper.setText(R.id.helpPhoneDescription, languageHelper.getValue(phone.getDescription()));
            }
        };
        // Distances are set before sortList, so any ordering by distance uses them.
        adapter.addAll(helpManager.sortList(phones));
        View header = View.inflate(getActivity(), R.layout.help_list_header, null);
        TextView descriptionText = (TextView) header.findViewById(R.id.helpDescription);
        descriptionText.setText(languageHelper.getValue(description));
        themeHelper.applyContentStyle(descriptionText);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }

    @Override
    @ItemClick
    protected void listViewItemClicked(Phone phone) {
        // The header row comes as a null item.
        if (phone != null) {
            // ACTION_DIAL fills in the number in the dialer without placing the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getPhone())));
            Location location = locationManager.getLocation();
            if (location != null) {
                // The device's own number is read here, on the calling thread, and passed in, so
                // the background task only sends.
                sendPosition(location, phone, userPhoneNumber());
            }
        }
    }

    private String userPhoneNumber() {
        try {
            // getLine1Number throws SecurityException when the phone permission is missing; that
            // case gives null, so the position is sent with no user number.
            return ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Background
    void sendPosition(Location location, Phone phone, String userPhone) {
        try {
            helpManager.sendPosition(location.getLatitude(), location.getLongitude(), phone, userPhone);
        } catch (RestException e) {
            // A failed send is only logged; the dial already started is unaffected.
            Logger.warn("Position not sent", e);
        }
    }

    @Override
    protected Object onRefreshStarted() {
        // Nothing to load, as refresh is disabled.
        return null;
    }
}
