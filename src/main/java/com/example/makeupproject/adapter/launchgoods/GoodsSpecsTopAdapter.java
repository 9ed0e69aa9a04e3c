/*
 * Lists a product's specification groups as rows, each holding a grid of that group's values
 * served by GoodsSpecsTopGridViewAdapter. The rows and the grid adapters share specsParamsMap,
 * keyed by group name. Grid taps call back add() and edit() here, which open a dialog. On confirm
 * the dialog either renames a value in place or fetches a fresh id in getUUId and appends a new
 * value. Each change reaches the host through CheckInterface, so setCheckInterface must be called
 * before any row or cell is tapped.
 */
package com.example.makeupproject.adapter.launchgoods;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppProductDetailSpecsParam;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsSpecsTopAdapter extends BaseAdapter implements GoodsSpecsTopGridViewAdapter.CheckInterface {
    private Activity mActivity;
    private CheckInterface checkInterface;
    /**
     * Specification groups shown as rows; each group's getName() is also its key in
     * specsParamsMap.
     */
    private List<AppProductDetailSpecsParam> list;
    /**
     * Holds whichever grid adapter was built last, by getView or getUUId, so it does not track any
     * particular row.
     */
    private GoodsSpecsTopGridViewAdapter gridViewAdapter;
    /**
     * Scratch list rebuilt on each successful id fetch, holding only the newly created value until
     * it is merged into specsParamsMap.
     */
    private ArrayList<AppProductDetailSpecsParam> dataSourceList ;
    /**
     * Values of each group keyed by group name; it may be null until the first value is added,
     * when getUUId creates it. Grid adapters receive the lists stored here, so changes made to
     * those lists are seen by them.
     */
    private HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap;

    public GoodsSpecsTopAdapter(Activity mActivity, List<AppProductDetailSpecsParam> list, HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap) {
        this.mActivity = mActivity;
        this.list = list;
        this.specsParamsMap = specsParamsMap;
    }

    public void setCheckInterface(GoodsSpecsTopAdapter.CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so the holder caches the child views and the text and listeners
        // below are set again on every bind.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_specs_top_list, null);
            viewHolder.tv_specs = (TextView) convertView.findViewById(R.id.tv_specs);
            viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.mDragGridView = (MyGridView) convertView.findViewById(R.id.dragGridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_specs.setText(list.get(position).getName());
        // Each tap switches the edit label to its other text, and the host receives the row index
        // with the label as it reads after the switch.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("编辑".equals(viewHolder.tv_edit.getText().toString())) {
                    viewHolder.tv_edit.setText("完成");
                } else {
                    viewHolder.tv_edit.setText("编辑");
                }
                checkInterface.showEditImg(position, viewHolder.tv_edit.getText().toString());
            }
        });
        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.del(position);
            }
        });
        // A new grid adapter is built on every bind; a null map or a group with no entry gets an
        // empty list, which still shows the grid's add cell.
        if (specsParamsMap != null) {
            if (specsParamsMap.get(list.get(position).getName()) != null) {
                gridViewAdapter = new GoodsSpecsTopGridViewAdapter(mActivity, specsParamsMap.get(list.get(position).getName()), position, viewHolder.mDragGridView);
            } else {
                gridViewAdapter = new GoodsSpecsTopGridViewAdapter(mActivity, new ArrayList<AppProductDetailSpecsParam>(), position, viewHolder.mDragGridView);
            }
        } else {
            gridViewAdapter = new GoodsSpecsTopGridViewAdapter(mActivity, new ArrayList<AppProductDetailSpecsParam>(), position, viewHolder.mDragGridView);
        }
        viewHolder.mDragGridView.setAdapter(gridViewAdapter);
        // Registering this adapter lets taps inside the grid reach add() and edit() with the row
        // index given at construction.
        gridViewAdapter.setCheckInterface(this);
        return convertView;
    }

    /**
     * Opens the dialog in add mode by passing an empty num, along with the row's group name,
     * specsid and showimg for the value to be created.
     */
    @Override
    public void add(int fPosition, int position, MyGridView gridView) {
        AppProductDetailSpecsParam childList = list.get(fPosition);
        initViewEditPopWindow("", childList.getName(), childList.getSpecsid(), childList.getShowimg(), fPosition, position, gridView);
    }

    /**
     * Opens the dialog in edit mode, prefilled with the value's current text so that confirming
     * renames the entry at position.
     */
    @Override
    public void edit(int fPosition, int position, String text, MyGridView gridView) {
        AppProductDetailSpecsParam childList = list.get(fPosition);
        initViewEditPopWindow(text, childList.getName(), childList.getSpecsid(), childList.getShowimg(), fPosition, position, gridView);
    }

    class ViewHolder {
        public TextView tv_specs;
        public TextView tv_del;
        public TextView tv_edit;
        public MyGridView mDragGridView;
    }

    /**
     * del and showEditImg come from the row's own buttons; addSpecs and editSpecs deliver the
     * whole updated map after a dialog is confirmed.
     */
    public interface CheckInterface {
        void del(int fPosition);

        void showEditImg(int fPosition, String str);

        void addSpecs(int fPosition, HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap);

        void editSpecs(int fPosition, HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap);
    }

    /**
     * The num argument selects the mode: if StringUtils.checkString accepts it, the value at
     * position in the group named name is renamed; otherwise the input becomes a new value through
     * getUUId. Input that checkString rejects only shows a toast, and the dialog is dismissed in
     * every case.
     */
    public void initViewEditPopWindow(String num, String name, String specsid, String showimg, int fPosition, int position, MyGridView mDragGridView) {
        // Asks that the activity's soft keyboard stay hidden when its window gains focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View mView = View.inflate(mActivity, R.layout.view_edit_dialog, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(name);
        final EditText et_num = (EditText) mView.findViewById(R.id.et_num);
        et_num.setText(num);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_sure = (TextView) mView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mContent = et_num.getText().toString().trim();
                if (StringUtils.checkString(mContent)) {
                    if (StringUtils.checkString(num)) {
                        // Renames the object held in the shared map, so the grid's list shows the
                        // new name without being replaced.
                        specsParamsMap.get(name).get(position).setName(et_num.getText().toString().trim());
                        checkInterface.editSpecs(fPosition, specsParamsMap);
                    } else {
                        getUUId(name, mContent, specsid, showimg, fPosition, position, mDragGridView);
                    }
                } else
                    ToastUtil.showShort(mActivity, "还有信息没有填写！");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests a new id from the server. On success it builds a value from name, specsid, showimg
     * and that id and appends it to the list under parentName, creating the map or the list when
     * absent. For example, a group with two values grows to three, and the same list object is put
     * back. The row's grid then gets a new adapter over that list, and the host receives the map
     * through addSpecs. On failure the server message is toasted and nothing is changed.
     */
    public void getUUId(String parentName, String name, String specsid, String showimg, int fPosition, int position, MyGridView mDragGridView) {
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getuuid, null, mActivity, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String result) {
                dataSourceList = new ArrayList<>();
                AppProductDetailSpecsParam childList = new AppProductDetailSpecsParam();
                childList.setName(name);
                childList.setSpecsid(specsid);
                childList.setShowimg(showimg);
                childList.setId(result);
                dataSourceList.add(childList);
                List<AppProductDetailSpecsParam> mList = new ArrayList<>();
                if (specsParamsMap == null) {
                    specsParamsMap = new HashMap<String, List<AppProductDetailSpecsParam>>();
                    mList = dataSourceList;
                } else {
                    if (specsParamsMap.get(parentName) != null) {
                        mList = specsParamsMap.get(parentName);
                        // addAll changes the list already stored in the map, the same object that
                        // earlier grid adapters for this group hold.
                        mList.addAll(dataSourceList);
                    } else {
                        mList = dataSourceList;
                    }
                }
                specsParamsMap.put(parentName, mList);
                // Rebinding the grid directly refreshes that row at once, without rebuilding the
                // outer list.
                gridViewAdapter = new GoodsSpecsTopGridViewAdapter(mActivity, specsParamsMap.get(parentName), fPosition, mDragGridView);
                mDragGridView.setAdapter(gridViewAdapter);
                gridViewAdapter.setCheckInterface(GoodsSpecsTopAdapter.this);
                checkInterface.addSpecs(fPosition, specsParamsMap);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        });
    }
}
