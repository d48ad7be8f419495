package brand

typealias Brand = theme.Brand
