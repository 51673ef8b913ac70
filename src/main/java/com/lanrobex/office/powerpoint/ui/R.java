package com.lanrobex.office.powerpoint.ui;

public final class R {
}
