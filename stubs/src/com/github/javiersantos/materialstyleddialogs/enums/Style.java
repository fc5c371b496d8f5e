// Stand-in for MaterialStyledDialogs, which no registry here serves.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
