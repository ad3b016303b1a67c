/*
 * Declares int identifiers for named strings, one public static final field per message, with no
 * methods or mutable state. Each field is a static final int set from a literal, so the Java
 * compiler copies the value into every class that reads it. A changed number therefore reaches
 * callers only after those callers are recompiled.
 */
package com.gartetor.core;

/**
 * The class is final and has only static fields, so there is nothing to subclass and an instance
 * would carry no data.
 */
public final class R$string {

    public static final int cancel=0x7f0c001e;
    public static final int submit=0x7f0c03c3;
    
    public static final int yes=0x7f0c00d7;
    
    /**
     * The exception_ fields hold the numbers for the error texts, such as connection timeouts,
     * unknown hosts, JSON syntax problems and empty data or URLs.
     */
    public static final int exception_connect_timeout=0x7f0c01e1;

    public static final int exception_data_is_empty=0x7f0c01e2;

    public static final int exception_http_host_connect=0x7f0c01e3;

    public static final int exception_illegal_state=0x7f0c01e4;

    public static final int exception_json_syntax=0x7f0c01e5;

    public static final int exception_loading_failed=0x7f0c01e6;

    public static final int exception_unknown=0x7f0c01e7;

    public static final int exception_unknown_host=0x7f0c01e8;

    public static final int exception_url_is_empty=0x7f0c01e9;
    
    /**
     * The pull_to_refresh_ fields hold the labels for the pull, release, refreshing and tap
     * states.
     */
    public static final int pull_to_refresh_pull_label=0x7f0c0330;


    public static final int pull_to_refresh_refreshing_label=0x7f0c0331;


    public static final int pull_to_refresh_release_label=0x7f0c0332;
    public static final int pull_to_refresh_tap_label=0x7f0c0333;
    public static final int text_iat_begin=0x7f0c03dc;
    
    
  
    
    public static final int hide=0x7f0c0218;
  
    public static final int setting=0x7f0c038d;
   
    public static final int switch_off=0x7f0c03cc;
    public static final int switch_on=0x7f0c03cd;
    /**
     * The fields from here down hold the bookshelf, favorite, download, dialog-button and loading
     * messages.
     */
    public static final int already_add_to_bookshelf=0x7f0c0102;
    public static final int message_add_to_favorite=0x7f0c027b;
    public static final int message_remove_from_favorite=0x7f0c028c;
    public static final int goto_bookshelf=0x7f0c0213;
    
    public static final int error=0x7f0c01e0;
    public static final int book_is_Downloading=0x7f0c0125;
    public static final int download_confirm_msg=0x7f0c01cd;
    public static final int download=0x7f0c01cb;
    public static final int continue_to_scan=0x7f0c019f;
    public static final int retry=0x7f0c034c;
    public static final int done=0x7f0c01ca;
    public static final int loading_more=0x7f0c0093;

    public static final int i_know=0x7f0c0222;
    public static final int message_no_network=0x7f0c0285;
    public static final int dialog_confirm_button=0x7f0c01c5;
    public static final int dialog_cancel_button=0x7f0c01c4;
    public static final int loading=0x7f0c0256;
    public static final int loading_data_please_wait=0x7f0c0259;
    public static final int message_no_favorite=0x7f0c0284;
    public static final int finish=0x7f0c0208;
}
