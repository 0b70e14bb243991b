package mall.hicar.com.hicar.chat;

import mall.hicar.com.hicar.hicar.ActActivity;

public class ChatActivity extends ActActivity {}
