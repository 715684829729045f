/*
 * Reads the country list from the "countries" node of Firebase Realtime Database, and downloads
 * the chosen country's VPN config from Firebase Storage. Results go back through a
 * CountriesListener. read marks as selected the country whose name matches the one saved in
 * SharedPref. downloadVpn fetches the file at the saved country's link into a temp file and hands
 * its text over as one string.
 */
package com.free.fast.vpn.helpers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.free.fast.vpn.models.VpnCountry;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FirebaseHelper {

    private FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
    private DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("countries");

    public void read(final CountriesListener countriesListener) {
        // addValueEventListener keeps listening, so onDataChange runs once with the current data
        // and again on every later change, each time sending a freshly built list.
        databaseReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<VpnCountry> countryList = new ArrayList<>();
                VpnCountry vpnCountry = SharedPref.getServerCountry();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    VpnCountry item = snapshot.getValue(VpnCountry.class);
                    // Countries are matched by name only. A child that maps to null skips this
                    // check but is still added to the list.
                    if (item != null && vpnCountry.getName().equals(item.getName())) {
                        item.setSelected(true);
                    }
                    countryList.add(item);
                }
                countriesListener.onCountries(countryList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read still delivers a list, only an empty one, so callers handle
                // both cases in onCountries.
                countriesListener.onCountries(new ArrayList<VpnCountry>());
                Log.w(OpenVPNService.TAG, "Failed to read value.", error.toException());
            }
        });

    }

    public void downloadVpn(final CountriesListener countriesListener) {
        VpnCountry vpnCountry = SharedPref.getServerCountry();
        // An empty link returns without downloading and without any callback.
        if (vpnCountry.getLink().equals("")) {
            return;
        }
        StorageReference storageReference = firebaseStorage.getReferenceFromUrl(vpnCountry.getLink());
        try {
            // Each call creates a new temp file with this prefix and the .ovpn suffix in the
            // default temp directory.
            final File localFile = File.createTempFile("selectedVpn", ".ovpn");
            storageReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    try (FileReader fileReader = new FileReader(localFile);
                         BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                        String line;
                        String config = "";
                        // readLine strips line endings, so each line gets "\n" added back. A file
                        // with lines yields text ending in a newline, and an empty file yields "".
                        while ((line = bufferedReader.readLine()) != null) {
                            config += line + "\n";
                        }
                        countriesListener.onVpn(config);
                    } catch (Exception exception) {
                        Log.e(OpenVPNService.TAG, "onSuccess: ", exception);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(OpenVPNService.TAG, "onFailure: ", e);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks default to empty, so a caller overrides only the one its request triggers.
     */
    public static abstract class CountriesListener {
        public void onCountries(List<VpnCountry> list) {

        }

        public void onVpn(String config) {

        }
    }

}
