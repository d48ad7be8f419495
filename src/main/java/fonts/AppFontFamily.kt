package fonts

val AppFontFamily = theme.AppFontFamily
