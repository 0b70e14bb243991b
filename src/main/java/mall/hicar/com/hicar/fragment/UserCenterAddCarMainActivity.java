package mall.hicar.com.hicar.fragment;

import mall.hicar.com.hicar.hicar.ActActivity;

public class UserCenterAddCarMainActivity extends ActActivity {}
