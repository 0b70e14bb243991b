/*
 * Shows the locally stored support chat and appends what the user sends. On create it loads the
 * saved messages from DemoHelper into an ArrayAdapter. sendMsg, bound to the send button through
 * ViewInject, stores the trimmed text through DemoHelper and adds it to the shown list.
 */
package mall.hicar.com.hicar.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import mall.hicar.com.hicar.R;
import mall.hicar.com.hicar.hicar.ActActivity;

import net.tsz.afinal.view.ViewInject;

//在线客服
public class ChatActivity extends ActActivity {
    @ViewInject(id = R.id.lv_chat)
    private ListView lv_chat;
    @ViewInject(id = R.id.et_chat_msg)
    private EditText et_chat_msg;
    @ViewInject(id = R.id.tv_chat_send, click = "sendMsg")
    private View tv_chat_send;
    private List<String> messages;
    private ArrayAdapter<String> chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initActivityTitle("在线客服", true, 0);
        // DemoHelper.init must already have run with a Context, since getMessages reads its
        // SharedPreferences.
        messages = DemoHelper.getInstance().getMessages();
        chatAdapter = new ArrayAdapter<String>(this, R.layout.item_chat_msg, messages);
        lv_chat.setAdapter(chatAdapter);
    }

    public void sendMsg(View v) {
        String text = et_chat_msg.getText().toString().trim();
        // Blank or whitespace-only input is ignored.
        if (text.equals("")) {
            return;
        }
        DemoHelper.getInstance().sendMessage(text);
        // The adapter wraps this same list, so adding here and notifying refreshes the screen
        // without reloading storage.
        messages.add(text);
        chatAdapter.notifyDataSetChanged();
        et_chat_msg.setText("");
    }
}
