package mall.hicar.com.hicar.activity;

import mall.hicar.com.hicar.hicar.ActActivity;

public class WZSelectInfoActivity extends ActActivity {}
