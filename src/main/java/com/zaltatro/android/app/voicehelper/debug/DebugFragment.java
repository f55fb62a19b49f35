/*
 * Debug screen that lists log strings in a RecyclerView and lets the user copy all entries, copy
 * one entry, or clear the list. The fragment and its adapter share one list instance, so changes
 * to logs appear once notifyDataSetChanged is called. The clipboard service is fetched and the
 * fragment is registered on the default EventBus when it attaches, and it is unregistered when it
 * detaches. The copy handlers therefore rely on onAttach having run first.
 */
package com.zaltatro.android.app.voicehelper.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 547735225)
public class DebugFragment extends AbsFrameworkFragment {

    private RecyclerView logView;
    private Button copyButton,clearButton;
    private ClipboardManager clipboard;

    private LogAdapter adapter;

    /**
     * Backing list handed to LogAdapter by reference. It belongs to the fragment rather than the
     * view, so its entries survive view recreation.
     */
    private final List<String> logs = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fetched here, before the view exists, because every copy handler in this class uses it.
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 初始化剪贴板

        // Matched by the unregister in onDetach, so registration lasts exactly as long as the
        // attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voicehelper_debugfragment, container, false);



        logView = (RecyclerView) view.findViewById(R.id.rvLog);
        logView.setLayoutManager(new LinearLayoutManager(getHostContext()));


        // A new adapter is made for each view, but it wraps the same logs list.
        adapter = new LogAdapter(logs);
        logView.setAdapter(adapter);

        copyButton = (Button) view.findViewById(R.id.btncopy); // 初始化copyButton
        clearButton = (Button) view.findViewById(R.id.btnclear); // 初始化clearButton

        // 设置点击事件
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (final Throwable e) {
                }
                copyLogs(v);
            }
            // 将日志文本复制到剪贴板
            private void copyLogs(View v) {
                // Entries are joined with no separator; an empty list copies an empty string.
                StringBuilder logText = new StringBuilder();
                for (int i = 0; i < logs.size(); i++) {
                    logText.append(logs.get(i));
                }
                ClipData clip = ClipData.newPlainText("text", logText.toString());
                com.lannefen.qmethod.pandoraex.c.d_2.a(clipboard, clip);
                ToastUtils.show(getHostContext(), "已复制到剪贴板");
            }
        });
        // 设置点击事件
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (final Throwable e) {
                }
                clearLogs(v);
            }
            // 清除日志
            private void clearLogs(View v) {
                // The list is cleared in place rather than replaced, because the adapter holds
                // this same instance; notifyDataSetChanged then redraws the now empty list.
                if (logs != null) {
                    logs.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
        private List<String> items;

        public LogAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.voicehelper_debugfragment_rv_item, parent, false);
            return new LogViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {

          // Copy of the position captured by the row's copy listener, so a tap copies whatever
          // entry was at this position when the row was bound.
          final int position_temp=position;
            holder.logText.setText(items.get(position));
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (final Throwable e) {
                    }

                    copyItem(v);
                }
                private void copyItem(View v) {
                    // Any failure while copying, such as the list having shrunk below the captured
                    // index, is swallowed and no toast appears.
                    try {
                        ClipData clip = ClipData.newPlainText("text", items.get(position_temp));
                        com.lannefen.qmethod.pandoraex.c.d_2.a(clipboard, clip);
                        ToastUtils.show(getHostContext(), "已复制到剪贴板");
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows additions and clears once the
            // adapter is notified.
            return items.size();
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {
            TextView logText;
            Button copyButton;

            LogViewHolder(View itemView) {
                super(itemView);
                logText = (TextView) itemView.findViewById(R.id.tvlog);
                // Uses the same id as the fragment's copy button, but the lookup runs inside the
                // row view, so it finds the row's own button.
                copyButton = (Button) itemView.findViewById(R.id.btncopy);
            }
        }
    }
}
