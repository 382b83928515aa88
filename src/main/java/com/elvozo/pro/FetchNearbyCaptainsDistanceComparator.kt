package com.elvozo.pro
