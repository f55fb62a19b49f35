/*
 * Opens the place picker. It creates DalvatecAddPoiLocationFragment, passes it the launching
 * intent's extras as arguments and adds it over the content view. The fragment's finish closes
 * this activity.
 */
package com.zaltatro.ktv.android.recordapiimpl.fragment.location;

import android.os.Bundle;

import com.dalvatec.app_framework.FragmentUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;

/**
 * Hosts DalvatecAddPoiLocationFragment in the content view.
 */
public class LocationActivity extends KtvBaseTitleActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DalvatecAddPoiLocationFragment fragment = new DalvatecAddPoiLocationFragment();
    // The extras must use the keys the fragment reads, such as key_city and key_longitude. Without
    // them the fragment locates on its own.
    fragment.setArguments(this.getIntent().getExtras());
    new FragmentUtils.Transaction(getSupportFragmentManager()).add(android.R.id.content, fragment);
  }
}
