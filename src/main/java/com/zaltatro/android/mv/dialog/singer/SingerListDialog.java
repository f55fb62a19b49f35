package com.zaltatro.android.mv.dialog.singer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.entity.MvAuthor;
import com.zaltatro.common.base.AbsFrameworkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the singers of an MV; picking one opens that singer's page through NavigationUtils.
 */
public class SingerListDialog extends Dialog {
    private final AbsFrameworkFragment fragment;
    private final List<MvAuthor> singers;

    public SingerListDialog(AbsFrameworkFragment fragment, List<MvAuthor> singers) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.singers = singers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        for (MvAuthor singer : singers) {
            names.add(singer.getName());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MvAuthor singer = singers.get(position);
                dismiss();
                NavigationUtils.openSingerPage(fragment, (int) singer.getId(), singer.getName(), null);
            }
        });
        setContentView(list);
    }
}
