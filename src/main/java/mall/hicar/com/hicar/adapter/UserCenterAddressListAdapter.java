/*
 * Lists a user's saved addresses. SimpleAsyImgAdapter binds each row, and then four tap areas (the
 * default checkbox, edit, delete and the address body) are wired to separate callbacks, each of
 * which receives the row position. The adapter changes no data itself: it shows the default tag
 * and checks the box only when the item's "is_default" is "1", and leaves every action to whoever
 * implements the callbacks.
 */
package mall.hicar.com.hicar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

import mall.hicar.com.hicar.R;

public class UserCenterAddressListAdapter extends SimpleAsyImgAdapter {
    private List<JsonMap<String, Object>> data;
    /**
     * All four callbacks come from the constructor and are called directly from click listeners,
     * so each must be non-null before rows are tapped.
     */
    private deleteAddressCallBack deleteaddresscallback;
    private modifyAddressCallBack modifyaddresscallback;
    private modifyDefaultAddressCallBack modifydefaultaddresscallback;
    private AddressInfoCallBack addressInfoCallBack;

    public UserCenterAddressListAdapter(Context context, List<JsonMap<String, Object>> data, int resource, String[] from, int[] to, int defaultImgResource, deleteAddressCallBack deleteaddresscallback, modifyAddressCallBack modifyaddresscallback, modifyDefaultAddressCallBack modifydefaultaddresscallback, AddressInfoCallBack addressInfoCallBack) {
        super(context, data, resource, from, to, defaultImgResource);
        this.data = data;
        this.deleteaddresscallback = deleteaddresscallback;
        this.modifyaddresscallback = modifyaddresscallback;
        this.modifydefaultaddresscallback = modifydefaultaddresscallback;
        this.addressInfoCallBack = addressInfoCallBack;
    }

    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    public Object getItem(int position) {
        // The ternary avoids a modulo by zero on an empty list; with four items, position 6 maps
        // to item 2.
        return data.get(position % (data.size() == 0 ? 1 : data.size()));
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Lets the superclass inflate or reuse the row and apply the from/to bindings before the
        // listeners and default state are set.
        View v = super.getView(position % (data.size() == 0 ? 1 : data.size()), convertView, parent);
        TextView isdefault = (TextView) v.findViewById(R.id.tv_default);

        LinearLayout ll_address_info = (LinearLayout) v.findViewById(R.id.ll_address_info);
        LinearLayout ll_modify_address = (LinearLayout) v.findViewById(R.id.ll_modify_address);
        LinearLayout ll_delete_address = (LinearLayout) v.findViewById(R.id.ll_delete_address);
        CheckBox cb_default = (CheckBox) v.findViewById(R.id.cb_address_default);
        String is_deault = data.get(position).getString("is_default");
        // A CheckBox toggles its own checked state before this listener runs. Because the state is
        // set again from "is_default" on the next bind, the box keeps its new state only if that
        // field changes in the meantime.
        cb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifydefaultaddresscallback.defaulyAddress(position);
            }
        });
        // Only the exact string "1" counts as default, so any other value, such as "0", hides the
        // tag and unchecks the box.
        if (is_deault.equals("1")) {
            isdefault.setVisibility(View.VISIBLE);

            cb_default.setChecked(true);
        } else {
            isdefault.setVisibility(View.GONE);
            cb_default.setChecked(false);
        }
        // Listeners are attached on every bind so that recycled rows report their current position
        // rather than a stale one.
        ll_modify_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyaddresscallback.modifyAddress(position);
            }
        });
        ll_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteaddresscallback.deleteAddress(position);
            }
        });
        // The address body gets its own listener, separate from the edit and delete areas, so a
        // tap there goes only to AddressInfoCallBack.
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInfoCallBack.AddressInfo(position);
            }
        });

        return v;
    }

    /**
     * Receives the position of a tapped address body.
     */
    public interface AddressInfoCallBack {
        void AddressInfo(int position);
    }

    public interface modifyAddressCallBack {
        void modifyAddress(int position);
    }

    /**
     * Receives the position whose default checkbox was tapped.
     */
    public interface modifyDefaultAddressCallBack {
        void defaulyAddress(int position);
    }

    public interface deleteAddressCallBack {
        void deleteAddress(int position);
    }

}
