/*
 * A file picker over the locally recorded files of the current identity, with a search box and a
 * list that allows one pick or several. Loading and searching each run a FileDao query on a new
 * background thread and post the result to mHandler. mHandler then swaps the shown list or shows
 * the empty image on the thread that created the view. A generation counter tags each query so
 * only the latest result is applied. Taps on files over 50 MB show a toast; otherwise the
 * selection listener is told, and in multi-select mode tapping an already picked file removes it.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileDao;
import com.welbefen.kit.FileListAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.FilePO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileScreen extends LinearLayout {

    private static final int MSG_EMPTY = 0;
    private static final int MSG_LOADED = 1;
    private ImageView nodata;
    private ArrayList<FilePO> files = new ArrayList<FilePO>();
    private XListView fileListView;

    /**
     * Files picked in multi-select mode, matched by name through indexOfFile; entries are added
     * only by selectLocalFile.
     */
    private List<FilePO> selectedFiles = new ArrayList<FilePO>();
    private FileListAdapter fileAdapter;
    private FileSelectListener selectListener;
    private EditText searchEditText;
    private ImageView clearButton;
    private Context mContext;
    private boolean multiSelect = true;
    /**
     * Incremented by every loadFiles or searchFiles call and copied into the posted Message's
     * arg1; results carrying an older value are ignored.
     */
    private int queryGeneration;

    public interface FileSelectListener {
        void onFileSelected(FilePO file);

        void onFileDeselected(FilePO file);
    }

    public DownloadFileScreen(Context context, AttributeSet attrs, FileSelectListener fls, boolean multiSelect) {
        super(context, attrs);
        this.mContext = context;
        selectListener = fls;
        this.multiSelect=multiSelect;
        init();
    }

    public DownloadFileScreen(Context context, FileSelectListener fls, boolean multiSelect) {
        super(context);
        this.mContext = context;
        selectListener = fls;
        this.multiSelect=multiSelect;
        init();
    }

    private void loadFiles() {
        // The generation is taken before the thread starts, so a search typed later supersedes
        // this load even if this thread finishes last.
        final int generation = ++queryGeneration;
        // Read on the calling thread; this requires a cached user with a current identity.
        final int userId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        final FileDao fileDao = FileDao.getInstance(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs on the worker thread; the isEmpty check requires
                // listByType to return a non-null list.
                ArrayList<FilePO> published_file_list = fileDao.listByType(userId);
                if (!published_file_list.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.obj = published_file_list;
                    msg.what = MSG_LOADED;
                    msg.arg1 = generation;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_EMPTY;
                    msg.arg1 = generation;
                    mHandler.sendMessage(msg);

                }
            }
        }).start();
    }

    /**
     * Created with the default constructor, so it is bound to the Looper of the thread that
     * constructs this view, and all list updates run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops stale results: for example, a load tagged 3 that arrives after a search tagged
            // 4 has started is discarded, because queryGeneration is already 4.
            if (msg.arg1 != queryGeneration) {
                return;
            }
            switch (msg.what) {
                case MSG_EMPTY: {
                    fileListView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
                break;
                case MSG_LOADED: {
                    fileListView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    // The contents are copied into the list the adapter holds rather than
                    // replacing the field, so the adapter keeps seeing the same list.
                    files.clear();
                    files.addAll((ArrayList<FilePO>) msg.obj);
                    fileAdapter.notifyDataSetChanged();
                }
                break;
            }

        }
    };

    private void init() {
        View rootView = View.inflate(mContext, R.layout.mx_download_file_screen, null);
        fileListView = (XListView) rootView.findViewById(R.id.overload_file_xlist);
        nodata = (ImageView) rootView.findViewById(R.id.mx_file_pick_download_nodata);
        searchEditText=(EditText) rootView.findViewById(R.id.searchName);
        clearButton=(ImageView) rootView.findViewById(R.id.remove_icon);
        fileListView.setPullLoadEnable(false);
        fileListView.setPullRefreshEnable(false);
        fileAdapter = new FileListAdapter(mContext, files,multiSelect);
        fileListView.setAdapter(fileAdapter);
        loadFiles();
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FilePO file = files.get(position);
                // Files larger than 50 * 1024 * 1024 bytes (50 MB) are refused with a toast and
                // never reach the listener.
                if (file.getSize() > 50 * 1024 * 1024) {
                    CommonUtils.showToast(mContext, mContext.getString(R.string.mx_conversation_file_pick_limit), Toast.LENGTH_SHORT);
                } else {
                    /**
                     * 如果可以支持多选就执行这一步
                     */
                    if(multiSelect){
                        ImageView selected = (ImageView) view.findViewById(R.id.checkbox);
                        int i;
                        // Membership is decided by file name, so two different files with the same
                        // name count as one selection.
                        i = indexOfFile(selectedFiles, file);
                        if (i != -1) {
                            // The shrunk list is passed to the adapter before the listener learns
                            // of the deselection.
                            selectedFiles.remove(i);
                            fileAdapter.setPickedFiles(selectedFiles);

                            selectListener.onFileDeselected(file);

                        } else {


                            // A file not yet picked is only reported here; it joins selectedFiles
                            // when selectLocalFile is called for it.
                            selectListener.onFileSelected(file);
                        }
                    }else{
                        selectListener.onFileSelected(file);
                    }

                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = s.toString();
                // Any non-empty text starts a new search and shows the clear button; clearing the
                // text reloads all files and hides the keyboard.
                if (!TextUtils.isEmpty(searchStr)) {
                    clearButton.setVisibility(View.VISIBLE);
                    // search
                    searchFiles(searchStr);
                } else {
                    clearButton.setVisibility(View.GONE);
                    // load all files.
                    loadFiles();

                    CommonUtils.hideSoftKeyboard(mContext, searchEditText);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text goes through the TextWatcher above, which reloads the full
                // list.
                searchEditText.setText("");

            }
        });
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fileListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                CommonUtils.hideSoftKeyboard(mContext,searchEditText);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private void searchFiles(final String keyword) {
        final int generation = ++queryGeneration;
        final int userId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        final FileDao fileDao = FileDao.getInstance(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Follows the same flow as loadFiles but filters by name; this local files list
                // shadows the field and reaches the UI only through the message.
                List<FilePO> files = fileDao.searchByName(userId, keyword);
                if (!files.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.obj = files;
                    msg.what = MSG_LOADED;
                    msg.arg1 = generation;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_EMPTY;
                    msg.arg1 = generation;
                    mHandler.sendMessage(msg);

                }
            }
        }).start();
    }

    /**
     * Returns the index of the first entry whose name equals the file's name, or -1 when none
     * matches; TextUtils.equals treats two null names as equal.
     */
    public int indexOfFile(List<FilePO> files, FilePO file) {
        int i = -1;
        for (i = 0; i < files.size(); i++) {
            if (TextUtils.equals(files.get(i).getName(), file.getName())) {
                return i;
            }
        }
        return -1;
    }

    public Boolean selectLocalFile(Context context, FilePO file) {
        // Selection happens only when the local path exists on disk; then the file is appended,
        // handed to the adapter and the list is redrawn. Otherwise false is returned and nothing
        // changes.
        File test_file = new File(file.getLocal_file_path());
        if (test_file.exists()) {
            selectedFiles.add(file);
            fileAdapter.setPickedFiles(selectedFiles);
            fileAdapter.notifyDataSetChanged();
            return true;

        } else {
            return false;
        }
    }
}
