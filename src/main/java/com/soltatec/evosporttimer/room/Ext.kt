package com.soltatec.evosporttimer.room
