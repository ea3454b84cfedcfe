/*
 * Holds the two complete sets of interface text, English and Bengali. Each set is an AppStrings
 * value built from eight named groups: general, financial, vehicle, settings, features, guide,
 * auth and recovery labels. Both sets are top-level vals that the helpers below only read, so
 * nothing has to be called first. translateCategory turns a fixed English category key into the
 * label of whichever set it is called on. getUserGuide and getAboutApp pick a set from a boolean
 * flag and join some of its fields into plain multi-line text.
 */
package bd.com.faridaint.mycar.ui.util

// ==========================================
// English Strings Object
// ==========================================
val EnglishStrings = AppStrings(
    general = GeneralStrings(
        appName = "My Car Tracker",
        home = "Home", history = "History", report = "Report", settings = "Settings",
        greetingMorning = "Good Morning", greetingLunch = "Good Noon", greetingAfternoon = "Good Afternoon", greetingEvening = "Good Evening", greetingNight = "Good Night", reminder = "Reminder",
        notifications = "Notifications", save = "Save", delete = "Delete", cancel = "Cancel", update = "Update",
        from = "From", to = "To", edit = "Edit", clearAll = "Clear Data",
        clearDataTitle = "Clear All Data?", clearDataDesc = "This will delete everything permanently.",
        deleteRecordTitle = "Delete Record?", areYouSure = "Are you sure?",
        next = "Next", getStarted = "Get Started", close = "Close", all = "All", exitMsg = "Press again to exit",
        noData = "No records found",
        dateAndTime = "Date & Time",
        note = "Note (Optional)",
        details = "Details",
        seeAll = "See all",
        micPermissionGranted = "Microphone permission granted.",
        dueToday = "due today",
        dueInDays = "due in %d days",
        serviceAlertMsg = "%s is %s. Please check.",
        maintenanceAlertTitle = "Maintenance Alert",
        paperAlertMsg = "%s is %s. Please renew.",
        paperAlertTitle = "Paper Expiry Alert"
    ),
    financial = FinancialStrings(
        totalIncome = "Total Income", totalExpense = "Total Expense", netProfit = "Net Profit",
        income = "Income", expense = "Expense", incomeTitleHint = "Income Title",
        titleHint = "e.g. Rent", expenseTitleHint = "Expense Title",
        expenseTitleHint2 = "e.g. Fuel", amount = "Amount", currency = "Currency",
        costPerUnit = "Cost per Unit", efficiency = "Efficiency", totalSpending = "Total Spending",
        expenseAndMaint = "Expense & Maint.",
        countIncome = "income records", countExpense = "expense records", countService = "services done",
        catAnalysis = "Expense Analysis", typeIncome = "Income", typeExpense = "Expense", typeMaint = "Maint.",
        analysis = "Categories",
        quantity = "Qty (Liters)", odometer = "Odometer",
        qtyHint = "e.g. 30.5", odoHint = "Meter Reading",
        download = "Download",
        // Categories
        catDriverSalary = "Driver Salary", catFuel = "Fuel", catToll = "Toll",
        catMaintenance = "Maintenance", catPaperRenewal = "Paper Renewal",
        catTireChange = "Tire Change", catServicing = "Servicing", catRepair = "Repair",
        addLog = "Add Log", lastSvc = "Last Service", nextSvc = "Next Service", serviceNameHint = "Service Name",
        filter3M = "3 Months", filter6M = "6 Months", filterCustom = "Custom", filterMonth = "This Month",
        editIncomeTitle = "Edit Income",
        editExpenseTitle = "Edit Expense"
    ),
    vehicle = VehicleStrings(
        selectVehicle = "Select Vehicle", noVehicle = "No Vehicle", addVehicle = "Add Vehicle",
        vehicleName = "Vehicle Name", type = "Vehicle Type", editVehicle = "Edit Vehicle",
        deleteVehicle = "Delete Vehicle", vehicle = "Vehicles",
        healthScore = "Health Score", healthGood = "Excellent condition!", healthAvg = "Needs service.", healthBad = "Urgent attention!",
        model = "Model Name", year = "Model Year", regNumber = "Reg No.", brand = "Brand",
        usage = "Usage Type", private = "Private", commercial = "Commercial",
        myVehicles = "My Garage",
        allVehicles = "All Vehicles",
        addNewVehicle = "New Vehicle",
        complete = "Complete",
        fuelType = "Fuel Type",
        viewFront = "View Docs",
        // Document titles
        registration = "Registration",
        taxToken = "Tax Token",
        fitness = "Fitness",
        routePermit = "Route Permit",
        insurance = "Insurance",
        regDocFront = "Front", regDocBack = "Back", viewDoc = "View",
        driverName = "Driver Name",
         dlNumber = "License No", category = "Category",
        showOnHome = "Menu",
        driverHint = "Driving License", dlExpiry = "Phone",
        mileage = "Mileage (km)",
        paperExpiryUpdate = "Paper Update",
        addPaper = "Add Paper",
        issueDate = "Issue Date",
        expiryDate = "Expiry Date",

        // Expiry labels per document
        taxTokenExpiry = "Tax Token",
        fitnessExpiry = "Fitness",
        routeExpiry = "Route Permit",
        insuranceExpiry = "Insurance",

        dateDetected = "Date Detected",
        scannedText = "Scanned Text",
        verifyDateNote = "Note: Please verify the date.",
        accuracyNote = "Please fill the form accurately for better tracking."
    ),
    settings = SettingsStrings(
        profile = "Profile", appLanguage = "Language", theme = "Theme", light = "Light", dark = "Dark", auto = "Auto",
        appVersion = "Version", shareApp = "Share",
        appLock = "Security", biometricEnable = "App Lock", biometricPrompt = "Authenticate to enter", biometricFail = "No biometric hardware",
        personalization = "Personal", appSettings = "App Settings", dataManagement = "Data", menuSheet = "Support",
        distanceUnit = "Unit", unitKm = "KM", unitMile = "Miles", logout = "Logout", set = "Set",
        phone = "Phone",
        searchHint = "Search...",
        dialogVersionTitle = "App Version", dialogAutoStartTitle = "Auto-Start", dialogAutoStartMsg = "Start on launch",
        privacyPolicy = "Privacy Policy", aboutApp = "About App",
        developerInfo = "Developer", networkSetting = "Network",
        userGuide = "User Guide", selectProfilePic = "Select Image",
        exportBackup = "Backup", importRestore = "Restore",
        cloudBackup = "Cloud Backup", cloudRestore = "Cloud Restore",
        backupSuccess = "Safe storage", restoreSuccess = "Success", syncSuccess = "Success",
        aiApiKey = "AI API Key",
        aiKeyDesc = "Enter your Google Gemini API key to enable AI Assistant.",
        aiGetKeyLink = "How to get an API Key?",
        devName = "Karim Hasan",
        devRole = "Android Developer",
        aboutTitle = "About Me",
        aboutDesc = "I am a passionate Android developer focused on creating useful tools for vehicle management and tracking.",
        noteTitle = "Developer's Note",
        noteDesc = "This app is designed to help you keep track of your car's efficiency and maintenance easily.",
        contactTitle = "Contact Information",
        contactDesc = "WhatsApp",
        feedbackTitle = "Feedback",
        feedbackDesc = "Your feedback helps me improve the app. Please reach out with any suggestions.",
        socialTitle = "Group Chat",
        socialDesc = "Visit our other platforms"
    ),
    features = FeatureStrings(
        tabSOS = "SOS", tabAlerts = "Emergency", tabPlaces = "Nearby", tabTools = "Tools",
        btnNearPump = "Fuel", btnNearGarage = "Repair", btnNearHospital = "Hospital",
        voiceCtrl = "Locker", parking = "Parking", markSpot = "Save Spot", carFinder = "Find Car", clearSpot = "Release",
        vehicleDocs = "Documents", emptyParkingMsg = "Find car", geminiTitle = "AI Assistant", voiceHint = "Speak now...",
        voiceNotFound = "Pardon?", voiceSuccess = "Added!", crashAlert = "Crash!", countdown = "SOS in 10s",

        // --- SOS & Feature Strings ---
        fakeCallTitle = "SOS Contact",
        aiAssistant = "AI Chat", listening = "Ask AI...",
        analyticsTitle = "Analytics",
        predictedCost = "Predicted",
        avgTripCost = "Avg Drive",
        exportBtn = "Export PDF",
        speedLimitTitle = "Speed Alert", speedLimitDesc = "Limit", speedAlertMsg = "Speeding!", alertSound = "Beep",
        startEngine = "Select", engineStopped = "Custom", efficiencyAnalysis = "Insight",
        effPoor = "Low efficiency", effGood = "Good efficiency", effExcellent = "High expense",

        aiInitMsg = "Hi, I'm AI.",
        aiNoResponse = "No response",
        aiServerError = "Server error",
        alertHarshBrake = "Harsh braking!",
        alertHighAccel = "Rapid accel!",
        alertOverSpeed = "Over speed!",

        rangeIndicator = "Range",
        fuelLeft = "Fuel Left",
        rangeKm = "Range", kmUnit = "km left",
        voiceInputTooltip = "Voice",
        history = "Trips",
        gpsLocationMissing = "Need location",
        start = "Start", stop = "Stop", trip = "Today", total = "Total",
        speedUnit = "Speed", kmhUnit = "km/h",
        navDest = "Dest", searchPlace = "Where to?",
        btnNavigate = "Go", locateMe = "Maps",
        scanBtn = "Scan",
        loading = "Scanning...",
        kmInputHint = "km",

        mapZoomInfo = "Pinch to zoom, drag to pan",
        spotSaved = "Parking location pinned!",
        categoryOps = "Operations",
        drivingModeTitle = "Driving Mode",
        drivingModeDesc = "Track speed & mileage",
        navDescTitle = "Navigate to destination",
        maintenanceDesc = "Log maintenance details",
        vaultDescTitle = "Manage vehicle documents",
        // Welcome / Info messages
        welcomeTitle = "Welcome", welcomeDesc = "Track your car usage easily.",
        aiInfoTitle = "AI Assistant", aiInfoDesc = "Ask AI about your car stats.",
        speedInfoTitle = "Speed Tracking", speedInfoDesc = "Monitor speed and get alerts.",
        securityTitle = "Security", securityDesc = "Keep your data safe and synced.",

        drivingMode = "Driving Mode",
        keepScreenOn = "Keep Screen On",
        keepScreenDesc = "Prevent screen from turning off while driving",
        lastSyncDate = "Last Sync",
        syncingData = "Syncing..."
    ),
    guide = GuideStrings(
        guideTitle = "User Guide",
        p1 = "1. Reg", p1Desc = "Register your car.",
        p2 = "2. Drive", p2Desc = "Smart tracking.",
        p3 = "3. AI", p3Desc = "Health score.",
        p4 = "4. Gemini", p4Desc = "AI help.",
        p5 = "5. Locker", p5Desc = "Safe docs.",
        p6 = "6. Park", p6Desc = "Find car.",
        p7 = "7. Scan", p7Desc = "OCR help.",
        p8 = "8. Trips", p8Desc = "History.",
        p9 = "9. Widget", p9Desc = "Dashboard.",
        p10 = "10. Setup", p10Desc = "Car player guide.",
        faqTitle = "FAQ", q1 = "Q1", a1 = "A1", q2 = "Q2", a2 = "A2", q3 = "Q3", a3 = "A3", q4 = "Q4", a4 = "A4"
    ),
    auth = AuthStrings(
        resetBtn = "Reset", appTitle = "Welcome", register = "Register", safeSync = "Safe Sync",
        userName = "Name", emailOrPhone = "Email/Phone", pinHint = "PIN", pinExample = "1234",
        required = "*Required", changeDoneMsg = "Done", changeFailedMsg = "Failed",
        errorTitle = "Error", resetTitle = "Reset",
        loginBtn = "Login", signupBtn = "Sign Up", back = "Back", newUser = "New?",
        existingUser = "User?", offline = "Offline", forgot = "Forgot?",
        newPassHint = "New", passHint = "Pass"
    ),
    recovery = RecoveryStrings(
        emergencyRecovery = "Emergency", crashTitle = "Critical Error.",
        repairTab = "Repair", backupTab = "Backup", resetTab = "Reset",
        targetVehicle = "Contact"
    )
)

/**
 * Every argument here is named, so the order of entries can differ from EnglishStrings without
 * shifting any value into the wrong field. Each field the AppStrings parts require must still be
 * given, or this will not compile. The format strings must keep the same placeholders, in the same
 * order and of the same type, as their English twins. dueInDays takes one %d and needs an integer,
 * so formatting it with 3 gives "3 দিনের মধ্যে". serviceAlertMsg and paperAlertMsg each take two
 * %s filled positionally: the first is the item name, the second is the due text. Bengali word
 * order around them may change, but swapping the two placeholders would swap the values shown. The
 * same holds for any string later given placeholders. Text such as qtyHint and pinExample uses
 * Bengali digits only as displayed hint text.
 */
val BengaliStrings = AppStrings(
    general = GeneralStrings(
        appName = "মাই কার ট্র্যাকার",
        home = "হোম", history = "হিস্ট্রি", report = "রিপোর্ট", settings = "সেটিংস",
        greetingMorning = "শুভ সকাল", greetingLunch = "শুভ দুপুর", greetingAfternoon = "শুভ বিকাল", greetingEvening = "শুভ সন্ধ্যা", greetingNight = "শুভ রাত",
        reminder = "রিমাইন্ডার", notifications = "নোটিফিকেশন", save = "সেভ", delete = "মুছে ফেলুন",
        cancel = "বাতিল", update = "আপডেট", from = "হতে", to = "পর্যন্ত", edit = "এডিট",
        clearAll = "মুছে ফেলুন", clearDataTitle = "সব মুছবেন?", clearDataDesc = "সব তথ্য চিরতরে মুছে যাবে।",
        deleteRecordTitle = "মুছবেন?", areYouSure = "আপনি কি নিশ্চিত?",
        next = "পরবর্তী", getStarted = "শুরু করুন", close = "বন্ধ", all = "সব",
        exitMsg = "আবার চাপুন", noData = "তথ্য নেই",
        dateAndTime = "সময়",
        note = "নোট (ঐচ্ছিক)",
        details = "বিস্তারিত",
        seeAll = "সব",
        micPermissionGranted = "মাইক্রোফোন পারমিশন পাওয়া গেছে।",
        dueToday = "আজই সময়",
        dueInDays = "%d দিনের মধ্যে",
        serviceAlertMsg = "%s এর সময় %s। অনুগ্রহ করে চেক করুন।",
        maintenanceAlertTitle = "মেইনটেন্যান্স অ্যালার্ট",
        paperAlertMsg = "%s এর মেয়াদ %s শেষ হবে। নবায়ন করুন।",
        paperAlertTitle = "কাগজের মেয়াদ অ্যালার্ট"
    ),
    financial = FinancialStrings(
        totalIncome = "মোট আয়", totalExpense = "মোট ব্যয়", netProfit = "নিট লাভ",
        income = "আয়", expense = "ব্যয়", incomeTitleHint = "আয়ের নাম",
        titleHint = "যেমন: ভাড়া", expenseTitleHint = "ব্যয়ের নাম",
        expenseTitleHint2 = "যেমন: তেল", amount = "পরিমাণ", currency = "মুদ্রা",
        costPerUnit = "একক খরচ", efficiency = "সাশ্রয়", totalSpending = "মোট খরচ",
        expenseAndMaint = "ব্যয় ও সেবা",
        countIncome = "টি আয়", countExpense = "টি ব্যয়", countService = "টি সেবা",
        catAnalysis = "বিশ্লেষণ", typeIncome = "আয়", typeExpense = "ব্যয়", typeMaint = "সেবা",
        analysis = "খাতসমূহ",
        quantity = "লিটার", odometer = "ওডোমিটার", qtyHint = "উদা: ৩০.৫",
        odoHint = "রিডিং",
        download = "ডাউনলোড", catDriverSalary = "ড্রাইভার বেতন", catFuel = "জ্বালানী", catToll = "টোল",
        catMaintenance = "মেইনটেন্যান্স",
        catPaperRenewal = "পেপার নবায়ন", catTireChange = "টায়ার পরিবর্তন", catServicing = "সার্ভিসিং", catRepair = "মেরামত",

        addLog = "লগ যোগ করুন",
        lastSvc = "শেষ সার্ভিস",
        nextSvc = "পরবর্তী সার্ভিস",
        serviceNameHint = "সার্ভিসের নাম",
        filter3M = "৩ মাস",
        filter6M = "৬ মাস",
        filterCustom = "কাস্টম",
        filterMonth = "এই মাস",
        editIncomeTitle = "আয় এডিট করুন",
        editExpenseTitle = "ব্যয় এডিট করুন"
    ),
    vehicle = VehicleStrings(
        selectVehicle = "গাড়ি বাছাই", noVehicle = "গাড়ি নেই", addVehicle = "গাড়ি যোগ",
        vehicleName = "গাড়ির নাম", type = "ধরণ", editVehicle = "এডিট",
        deleteVehicle = "মুছুন", vehicle = "গাড়িসমূহ",
        healthScore = "হেলথ স্কোর", healthGood = "চমৎকার!", healthAvg = "সেবা প্রয়োজন।",
        healthBad = "জরুরি!",
        model = "মডেল", year = "বছর", regNumber = "রেজি নং", brand = "ব্র্যান্ড",
        usage = "ব্যবহার",
        private = "ব্যক্তিগত", commercial = "বাণিজ্যিক",
        myVehicles = "গ্যারেজ",
        allVehicles = "সব গাড়ি",
          addNewVehicle = "নতুন গাড়ি", complete = "সম্পন্ন",
        fuelType = "জ্বালানী", viewFront = "ডকুমেন্ট",
        registration = "রেজিস্ট্রেশন", regDocFront = "সামনে", regDocBack = "পেছনে", viewDoc = "দেখুন",
        driverName = "ড্রাইভার", driverHint = "ড্রাইভিং লাইসেন্স", category = "ক্যাটাগরি", showOnHome = "মেনু",
        dlNumber = "লাইসেন্স", mileage = "মাইলেজ (কিমি)",

        dlExpiry = "ফোন",
        paperExpiryUpdate = "কাগজপত্র",
        addPaper = "কাগজ যোগ",
        issueDate = "প্রদানের তারিখ",
        expiryDate = "মেয়াদোত্তীর্ণের তারিখ",
        taxToken = "ট্যাক্স টোকেন",
        fitness = "ফিটনেস",
        routePermit = "রুট পারমিট",
        insurance = "ইন্সুরেন্স",
        taxTokenExpiry = "ট্যাক্স টোকেন",
        fitnessExpiry = "ফিটনেস",
        routeExpiry = "রুট পারমিট",
        insuranceExpiry = "ইন্সুরেন্স",
        dateDetected = "তারিখ পাওয়া গেছে",
        scannedText = "স্ক্যান করা টেক্সট",
        accuracyNote = "সঠিক ট্র্যাকিংয়ের জন্য তথ্যগুলো সঠিকভাবে পূরণ করুন।",
        verifyDateNote = "দ্রষ্টব্য: তারিখটি যাচাই করে নিন।"
    ),
    settings = SettingsStrings(
        profile = "প্রোফাইল", appLanguage = "ভাষা", theme = "থিম", light = "লাইট", dark = "ডার্ক",
        auto = "অটো",
        appVersion = "ভার্সন", shareApp = "শেয়ার",
        appLock = "নিরাপত্তা", biometricEnable = "অ্যাপ লক", biometricPrompt = "ফিঙ্গারপ্রিন্ট দিন",
        biometricFail = "হার্ডওয়্যার নেই", personalization = "ব্যক্তিগত", appSettings = "অ্যাপ",
        dataManagement = "ডাটা", menuSheet = "সহায়তা", distanceUnit = "ইউনিট", unitKm = "কিমি",
        unitMile = "মাইল", logout = "লগআউট", set = "সেট", phone = "ফোন", searchHint = "খুঁজুন...",
        dialogVersionTitle = "ভার্সন", dialogAutoStartTitle = "অটো-স্টার্ট",
        dialogAutoStartMsg = "অ্যাপে চালু হবে", privacyPolicy = "প্রাইভেসি",
        aboutApp = "অ্যাপ সম্পর্কে", developerInfo = "ডেভেলপার", networkSetting = "নেটওয়ার্ক",
        userGuide = "নির্দেশিকা", selectProfilePic = "ছবি", exportBackup = "ব্যাকআপ", importRestore = "রিস্টোর",
        cloudBackup = "ক্লাউড ব্যাকআপ", cloudRestore = "ক্লাউড রিস্টোর", backupSuccess = "নিরাপদ স্টোরেজ",
        restoreSuccess = "সফল", syncSuccess = "সফল",
        devName = "করিম হাসান",
        devRole = "অ্যান্ড্রয়েড ডেভেলপার",
        aboutTitle = "আমার সম্পর্কে",
        aboutDesc = "আমি একজন অ্যান্ড্রয়েড ডেভেলপার। আমি গাড়ির হিসাব-নিকাশ ও ট্র্যাকিংয়ের জন্য প্রয়োজনীয় টুলস তৈরিতে কাজ করছি।",
        noteTitle = "ডেভেলপারের কথা",
        noteDesc = "এই অ্যাপটি আপনার গাড়ির দক্ষতা ও রক্ষণাবেক্ষণ সহজেই ট্র্যাক করতে সাহায্য করার জন্য ডিজাইন করা হয়েছে।",
        contactTitle = "যোগাযোগের তথ্য",
        contactDesc = "হোয়াটসঅ্যাপ",
        feedbackTitle = "ফিডব্যাক",
        feedbackDesc = "আপনার ফিডব্যাক অ্যাপটিকে আরও উন্নত করতে সাহায্য করবে। যেকোনো পরামর্শের জন্য যোগাযোগ করুন।",
        socialTitle = "গ্রুপ চ্যাট",
        socialDesc = "আমাদের অন্যান্য প্ল্যাটফর্মগুলো দেখুন",

        aiApiKey = "এআই এপিআই কি",
        aiKeyDesc = "এআই সহকারী ব্যবহারের জন্য আপনার জেমিনি এপিআই কি দিন।",
        aiGetKeyLink = "কিভাবে এপিআই কি পাবেন?"
    ),

    features = FeatureStrings(
        tabSOS = "এসওএস", tabAlerts = "জরুরি", tabPlaces = "কাছাকাছি", tabTools = "টুলস",
        btnNearPump = "তেল", btnNearGarage = "মেরামত", btnNearHospital = "হাসপাতাল",
        voiceCtrl = "লকার", parking = "পার্কিং", markSpot = "সেভ", carFinder = "গাড়ি খুঁজুন",
        clearSpot = "রিলিজ",
        vehicleDocs = "কাগজপত্র", emptyParkingMsg = "পার্কিং ট্র্যাকার", geminiTitle = "এআই সহকারী",
        voiceHint = "এখনই বলুন...", voiceNotFound = "বুঝিনি?", voiceSuccess = "সফল!",
        crashAlert = "দুর্ঘটনা!",
        countdown = "SOS ১০ সেকেন্ডে",

        fakeCallTitle = "SOS কন্টাক্ট",
        aiAssistant = "এআই চ্যাট", listening = "জিজ্ঞেস করুন...",
        analyticsTitle = "বিশ্লেষণ", predictedCost = "সম্ভাব্য",
        avgTripCost = "গড় ড্রাইভ",
        exportBtn = "PDF এক্সপোর্ট", speedLimitTitle = "গতিসীমা", speedLimitDesc = "লিমিট",
        speedAlertMsg = "সাবধান!", alertSound = "বিপ",
        startEngine = "বাছাই", engineStopped = "কাস্টম", efficiencyAnalysis = "পরামর্শ",

        aiInitMsg = "আমি এআই সহকারী।",
        aiNoResponse = "উত্তর নেই",
        aiServerError = "সার্ভার এরর",
        alertHarshBrake = "হঠাৎ ব্রেক!",
        alertHighAccel = "খুব দ্রুত গতি!",
        alertOverSpeed = "গতিসীমা পার!",

        effPoor = "সাশ্রয় কম", effGood = "সাশ্রয় ভালো", effExcellent = "ব্যয় বেশি",
        rangeIndicator = "সম্ভাব্য", fuelLeft = "অবশিষ্ট",
        rangeKm = "রেঞ্জ", kmUnit = "কিমি বাকি", voiceInputTooltip = "ভয়েস",
        history = "ট্রিপস",
        gpsLocationMissing = "লোকেশন প্রয়োজন",
        start = "শুরু", stop = "বন্ধ", trip = "আজকের",
        total = "মোট",
        speedUnit = "গতি", kmhUnit = "কিমি/ঘণ্টা", navDest = "গন্তব্য",
        searchPlace = "কোথায় যাবেন?", btnNavigate = "যাও", locateMe = "ম্যাপ",
        scanBtn = "স্ক্যান",
        loading = "স্ক্যান হচ্ছে...",
        kmInputHint = "কিমি",
        mapZoomInfo = "জুম বা সরানোর জন্য আঙুল ব্যবহার করুন",
        spotSaved = "পার্কিং লোকেশন পিন করা হয়েছে!",

        categoryOps = "অপারেশনসমূহ",
        drivingModeTitle = "ড্রাইভিং মোড",
        drivingModeDesc = "গতি ও মাইলেজ ট্র্যাক করুন",
        navDescTitle = "গন্তব্যে নেভিগেট করুন",
        maintenanceDesc = "মেইনটেন্যান্স লগ রাখুন",
        vaultDescTitle = "গাড়ির কাগজপত্র ম্যানেজ করুন",

        welcomeTitle = "স্বাগতম",
        welcomeDesc = "আপনার গাড়ির ব্যবহার সহজেই ট্র্যাক করুন।",
        aiInfoTitle = "এআই সহকারী",
        aiInfoDesc = "গাড়ির তথ্য সম্পর্কে এআই-কে জিজ্ঞেস করুন।",
        speedInfoTitle = "স্পিড ট্র্যাকিং",
        speedInfoDesc = "গতি পর্যবেক্ষণ করুন এবং অ্যালার্ট পান।",
        securityTitle = "নিরাপত্তা",
        securityDesc = "আপনার তথ্য নিরাপদ ও সিঙ্ক রাখুন।",

        drivingMode = "ড্রাইভিং মোড",
        keepScreenOn = "স্ক্রিন চালু রাখুন",
        keepScreenDesc = "ড্রাইভিং এর সময় স্ক্রিন বন্ধ হওয়া প্রতিরোধ করুন",
        lastSyncDate = "সর্বশেষ সিঙ্ক",
        syncingData = "সিঙ্ক হচ্ছে..."
    ),
    guide = GuideStrings(
        guideTitle = "নির্দেশিকা",
        p1 = "১. রেজি", p1Desc = "গাড়ি যুক্ত করুন।",
        p2 = "২. ড্রাইভ", p2Desc = "স্মার্ট ট্র্যাকিং।",
        p3 = "৩. এআই", p3Desc = "হেলথ স্কোর।",
        p4 = "৪. জেমিনি", p4Desc = "এআই সাহায্য।",
        p5 = "৫. লকার", p5Desc = "নিরাপদ কাগজ।",
        p6 = "৬. পার্কিং", p6Desc = "গাড়ি খুঁজুন।",
        p7 = "৭. স্ক্যান", p7Desc = "OCR সাহায্য।",
        p8 = "৮. ট্রিপস", p8Desc = "হিস্ট্রি।",
        p9 = "৯. উইজেট", p9Desc = "ড্যাশবোর্ড।",
        p10 = "১০. সেটআপ", p10Desc = "প্লেয়ার গাইড।",
        faqTitle = "FAQ", q1 = "Q1", a1 = "A1", q2 = "Q2", a2 = "A2", q3 = "Q3", a3 = "A3", q4 = "Q4", a4 = "A4"
    ),
    auth = AuthStrings(
        resetBtn = "রিসেট", appTitle = "স্বাগতম",
        register = "নিবন্ধন", safeSync = "সিঙ্ক",
        userName = "নাম", emailOrPhone = "ইমেইল/ফোন", pinHint = "পিন",
        pinExample = "১২৩৪", required = "*প্রয়োজন",
        changeDoneMsg = "সফল", changeFailedMsg = "ব্যর্থ",
        errorTitle = "এরর", resetTitle = "পরিবর্তন", loginBtn = "লগইন",
        signupBtn = "নিবন্ধন", back = "ফিরে যান", newUser = "নতুন?", existingUser = "ইউজার?",
        offline = "অফলাইন", forgot = "ভুলে গেছেন?", newPassHint = "নতুন", passHint = "পাসওয়ার্ড"
    ),
    recovery = RecoveryStrings(
        emergencyRecovery = "জরুরি", crashTitle = "সিস্টেম এরর।",
        repairTab = "মেরামত", backupTab = "ব্যাকআপ",
        resetTab = "রিসেট", targetVehicle = "যোগাযোগ"
    )
)

/**
 * Returns the receiver's label for one of eight built-in expense categories. The language
 * therefore comes from the AppStrings the call is made on, not from an argument. The match keys
 * are fixed literals that equal the English catX labels, so calling this on EnglishStrings hands
 * back its input unchanged. On BengaliStrings, "Fuel" becomes "জ্বালানী" and "Paper Renewal"
 * becomes "পেপার নবায়ন". Because the keys are literals, editing an English label in
 * EnglishStrings does not change what is matched here. Category text must still arrive in these
 * exact English forms to be translated.
 */
fun AppStrings.translateCategory(category: String): String {
    // Matching is plain string equality, so case and spacing must be exact. "fuel" or "Fuel "
    // falls through to the last branch and comes back untouched. An already translated Bengali
    // label such as "জ্বালানী" also comes back untouched and is never mapped back to English.
    return when (category) {
        "Driver Salary" -> this.financial.catDriverSalary
        "Fuel" -> this.financial.catFuel
        "Toll" -> this.financial.catToll
        "Maintenance" -> this.financial.catMaintenance
        "Paper Renewal" -> this.financial.catPaperRenewal
        "Tire Change" -> this.financial.catTireChange
        "Servicing" -> this.financial.catServicing
        "Repair" -> this.financial.catRepair
        else -> category // যদি এটা কাস্টম ক্যাটাগরি হয়, তাহলে হুবহু রাখবে
    }
}

/**
 * Produces the user guide as one plain string from the chosen set's guide group. Traced for
 * English, the result begins "User Guide\n\n1. Reg\nRegister your car.\n\n2. Drive\n...". After
 * "10. Setup\nCar player guide.\n\n" it continues "FAQ\nQ1\nA1\nQ2\nA2..." and ends with "A4" once
 * the trailing newline is trimmed. No formatting beyond newlines is added, so any numbering the
 * reader sees comes from the strings themselves, such as the "1." prefix inside p1 or the Bengali
 * digit prefix inside its Bengali twin.
 */
fun getUserGuide(isBengali: Boolean): String {
    // true selects the Bengali set and false selects English; there is no third language or
    // fallback. Only the guide group of the chosen set is read afterwards.
    val g = (if (isBengali) BengaliStrings else EnglishStrings).guide
    // Pairs each heading with its description in the order the sections appear in the output. That
    // order is set by this list, not by the number in the field names. A new guide field shows up
    // in the text only once it is added here.
    val sections = listOf(
        g.p1 to g.p1Desc, g.p2 to g.p2Desc, g.p3 to g.p3Desc, g.p4 to g.p4Desc, g.p5 to g.p5Desc,
        g.p6 to g.p6Desc, g.p7 to g.p7Desc, g.p8 to g.p8Desc, g.p9 to g.p9Desc, g.p10 to g.p10Desc
    )
    // The FAQ part always holds exactly these four question and answer pairs. It is kept apart
    // from the sections because it is laid out more tightly below, without blank lines between
    // entries.
    val faq = listOf(g.q1 to g.a1, g.q2 to g.a2, g.q3 to g.a3, g.q4 to g.a4)
    // buildString gathers every part in one StringBuilder. The trim applied to its result strips
    // the newline left after the last answer. It would also strip any leading whitespace in
    // guideTitle or trailing whitespace in the final answer, but whitespace inside the text is
    // kept.
    return buildString {
        // Two newlines after the title leave one empty line between it and the first section
        // heading.
        append(g.guideTitle).append("\n\n")
        // Each section adds its heading, one newline, its description, then two newlines. Sections
        // are therefore separated by an empty line, and the tenth section also leaves an empty
        // line before the FAQ heading. An empty description would still produce its newlines,
        // leaving a heading followed by two blank lines.
        sections.forEach { (title, desc) -> append(title).append("\n").append(desc).append("\n\n") }
        // Only one newline follows the FAQ heading, so the first question sits directly under it,
        // unlike the blank line after the guide title.
        append(g.faqTitle).append("\n")
        // Questions and answers are joined by single newlines, with no blank lines between pairs.
        // For English this appends "Q1\nA1\nQ2\nA2\nQ3\nA3\nQ4\nA4\n", and the trim then removes
        // the final newline.
        faq.forEach { (q, a) -> append(q).append("\n").append(a).append("\n") }
    }.trim()
}

/**
 * Builds a short about text from three groups of the chosen set. It has the app name on the first
 * line, then the localized version label, a colon, a space and the build's version name on the
 * second. An empty line follows, then the welcome description. For English with a version name v,
 * the result is the appName text, "Version: v", a blank line and "Track your car usage easily.".
 * In Bengali the label becomes "ভার্সন" while v stays exactly as built. A new string is assembled
 * on every call.
 */
fun getAboutApp(isBengali: Boolean): String {
    // As in getUserGuide, false picks English. Here the whole set is kept because the text draws
    // on three different groups: general, settings and features.
    val s = if (isBengali) BengaliStrings else EnglishStrings
    // BuildConfig is the class the Android Gradle build generates for the app's package, named
    // here in full so no import is needed. VERSION_NAME is a compile-time string, so it is not
    // translated and reads the same in both languages. Unlike getUserGuide, nothing is trimmed
    // here, so any leading or trailing whitespace in the three strings stays in the result.
    return "${s.general.appName}\n${s.settings.appVersion}: ${bd.com.faridaint.mycar.BuildConfig.VERSION_NAME}\n\n${s.features.welcomeDesc}"
}
