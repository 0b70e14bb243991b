// Stand-in for the Umeng share SDK: keeps what was posted and reports it; it shares nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
