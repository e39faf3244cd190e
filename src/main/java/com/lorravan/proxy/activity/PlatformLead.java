package com.lorravan.proxy.activity;

/**
 * 平台指南 (app_platformhelp): the platform's help manual, the same page as 帮助手册 in the settings.
 */
public class PlatformLead extends UserManualActivity {
}
