package mall.hicar.com.hicar.activity;

public class LoginNewActivity extends LoginActivity {}
